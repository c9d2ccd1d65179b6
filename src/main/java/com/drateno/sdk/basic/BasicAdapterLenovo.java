/*
 * Copies four manifest meta-data values into static SdkConfigLenovo fields when the host calls
 * onCreate. A missing key leaves the field empty, and a number is stored as its text.
 */
package com.drateno.sdk.basic;

import android.app.Activity;

import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.kit.Yodo1CommonUtils;

public class BasicAdapterLenovo extends BasicAdapterBase {

	@Override
	public void onCreate(Activity activity) {
		SdkConfigLenovo.APP_ID = Yodo1CommonUtils.getMetedataStr(activity, SdkConfigLenovo.LENOVO_APP_ID);
		SdkConfigLenovo.APP_KEY = Yodo1CommonUtils.getMetedataStr(activity, SdkConfigLenovo.LENOVO_APP_KEY);
		SdkConfigLenovo.NETWORKING = Yodo1CommonUtils.getMetedataStr(activity, SdkConfigLenovo.MODLE_NETWORKING);
		SdkConfigLenovo.TEST = Yodo1CommonUtils.getMetedataStr(activity, SdkConfigLenovo.BUILD_TEST);
	}
}
