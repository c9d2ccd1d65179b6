package com.drateno.sdk.adapter.callback;

/**
 * Stand-in for the Drateno SDK's adapter framework, the host that loads channel adapters: only
 * what the Lenovo adapters override or call.
 */
public interface ChannelSDKLoginCallback {

	void onLogin(String uid, String token, String extra);

	void onFailed(int errorCode, String message);
}
