package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;

import org.w3c.dom.Element;

/**
 * Stand-in for the Drateno SDK's adapter framework, the host that loads channel adapters: only
 * what the Lenovo adapters override or call.
 */
public abstract class PayAdapterBase {

	public abstract void pay(Activity context, ChannelPayInfo payInfo, Element chargePointElement, String loginExtra, User user, ChannelSDKCallback callback);

	public abstract boolean needQueryOrder(Activity context);

	public abstract boolean needLogin(Activity context);

	public abstract String getSdkMode(Activity context);
}
