package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.entity.User;

/**
 * Stand-in for the Drateno SDK's adapter framework, the host that loads channel adapters: only
 * what the Lenovo adapters override or call.
 */
public abstract class AccountAdapterBase {

	public abstract boolean login(Activity context, boolean isSwitchLogin, String loginExtra, ChannelSDKLoginCallback callback);

	public boolean saveLoginUserInfo(Activity context, User user, String loginExtra) {
		return true;
	}

	public abstract boolean hasSupport();

	public abstract boolean indentifyUser(Activity context, String extra, ChannelSDKIndentifyUserCallback callback);
}
