/*
 * Shared mutable static strings for the channel: a fixed channel code, empty value fields paired
 * with key-like name strings, and the login token and user id that the account adapter writes and
 * reads.
 */
package com.drateno.sdk.basic;

public class SdkConfigLenovo {

	public final static String CHANNEL_CODE = "LENOVO";

	public static String TEST = "";
	public static String BUILD_TEST = "build_test";

	public static String APP_ID = "";
	public static String LENOVO_APP_ID = "lenovo_appId";

	public static String APP_KEY = "";
	public static String LENOVO_APP_KEY = "lenovo_appKey";
	
	public static String NETWORKING = "";
	public static String MODLE_NETWORKING = "drateno_sdk_mode";
	public static String LENOVO_LOGIN_TOKEN = "";
	public static String LENOVO_THIRD_ID = "";
}
