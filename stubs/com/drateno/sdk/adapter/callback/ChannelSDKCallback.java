package com.drateno.sdk.adapter.callback;

/**
 * Stand-in for the Drateno SDK's adapter framework, the host that loads channel adapters: only
 * what the Lenovo adapters override or call.
 */
public interface ChannelSDKCallback {

	/**
	 * result: 1 paid, 2 cancelled, 0 failed.
	 */
	void onResult(int result, int errorCode, String message);
}
