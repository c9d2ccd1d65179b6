/*
 * Describes the channel to the ChannelAdapterBase framework. It gives the channel code from
 * SdkConfigLenovo and a fixed SDK version string. It also returns the account, basic, pay and UI
 * adapter implementations as Class objects rather than as instances.
 */
package com.drateno.sdk.channel;

import com.drateno.sdk.account.AccountAdapterlenovo;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.basic.BasicAdapterLenovo;
import com.drateno.sdk.basic.SdkConfigLenovo;
import com.drateno.sdk.pay.PayAdapterLenovo;
import com.drateno.sdk.ui.UIAdapterLenovo;

public class ChannelAdapterLENOVO extends ChannelAdapterBase {
	
	@Override
	public String getChannelCode() {
		// Reuses the SdkConfigLenovo constant, so the channel code is defined in one place.
		return SdkConfigLenovo.CHANNEL_CODE;
	}
	
	@Override
	public String getSDKVersion() {
		return "2.6.9";
	}
	
	@Override
	public Class<?> getAccountAdapterClass() {
		return AccountAdapterlenovo.class;
	}
	
	@Override
	public Class<?> getBasicAdapterClass() {
		return BasicAdapterLenovo.class;
	}
	
	@Override
	public Class<?> getPayAdapterClass() {
		return PayAdapterLenovo.class;
	}
	
	@Override
	public Class<?> getUIAdapterClass() {
		return UIAdapterLenovo.class;
	}
}
