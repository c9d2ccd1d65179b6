package com.drateno.sdk.adapter;

/**
 * Stand-in for the Drateno SDK's adapter framework, the host that loads channel adapters: only
 * what the Lenovo adapters override or call.
 */
public abstract class ChannelAdapterBase {

	public abstract String getChannelCode();

	public abstract String getSDKVersion();

	public abstract Class<?> getAccountAdapterClass();

	public abstract Class<?> getBasicAdapterClass();

	public abstract Class<?> getPayAdapterClass();

	public abstract Class<?> getUIAdapterClass();
}
