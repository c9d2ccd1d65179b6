/*
 * Fetches a key-value configuration for the app from a remote service, caches it as a JSON file
 * and serves values from that cache. init records the app key and the app's identity, and
 * initConfig captures a coarse location. getOnlineConfig then posts a signed request on a worker
 * thread that runs its own Looper; a usable reply is cached and passed to the listener, while an
 * error or unreadable reply falls back to a static JSON file named after the hashed app key.
 * Shared preferences hold the state that links runs: the data identifier of the cached copy, a
 * location identifier with its TTL and fetch time, and test-device settings. getJsonData and
 * getConfigParam read the cache and keep the parsed object until onDestroy clears it.
 */
package com.drateno.onlineconfig;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.sdk.kit.Yodo1PermissonUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Drateno Online config.
 */
public class Yodo1OnlineConfig {

    /**
     * Values accepted by setBuildCode; only ENV_BUILD_TEST changes the endpoint, and any other
     * string, including null, selects production.
     */
    public static final String ENV_BUILD_PRODUCTION = "product";

    public static final String ENV_BUILD_TEST = "test";

    private static final String TAG = "[Yodo1OnlineConfig] ";

    /**
     * The production POST endpoint; the test endpoint below is chosen only when buildCode equals
     * ENV_BUILD_TEST, and the CDN base is used only as a fallback, with the hashed app key
     * appended.
     */
    private static final String URL_ONLINECONFIG_PRODUCT = "https://olc.configservice.example/config/getDataV2/";

    private static final String URL_ONLINECONFIG_CDN = "https://ocd.configservice.example/configfiles/";

    private static final String URL_ONLINECONFIG_TEST = "http://olc-test.configservice.example:8080/config/getDataV2";

    /**
     * Static, so setBuildCode on the singleton changes it for the whole process;
     * getOnlineConfigUrl reads it on every request.
     */
    private static String buildCode = ENV_BUILD_PRODUCTION;

    // Cache onlineconfig json.
    private static final String KEY_CACHE_FILE_JSON = "onlineconfig";

    // Online config data identifer.
    private static final String KEY_DATA_IDENTIFER = "data_identifer";

    /**
     * Preference keys for the app identity seen at the last init; a change in the app key, package
     * name or version resets the stored data identifier, while the channel code is stored but
     * never compared.
     */
    private static final String KEY_GAME_APPK = "game_appkey";

    private static final String KEY_GAME_PACKAGE_NAME = "game_packagename";

    private static final String KEY_GAME_VERSION_NAME = "game_version";

    private static final String KEY_GAME_CHANNEL_CODE = "game_channelcode";

    /**
     * Location identifier issued by the server, its time to live in hours, and the time in
     * milliseconds of the last successful server fetch; together they decide whether the stored
     * identifier is still sent.
     */
    private static final String KEY_LOCATION_IDENTIFER = "location_identifer";

    private static final String KEY_LOCATION_IDENTIFER_TTL = "location_identifer_ttl";

    private static final String KEY_TIMESTAMP_GETDATA = "timestamp_getdata";

    /**
     * Set by init or initConfig; every cache and preference access uses it, and hasData and
     * getJsonData return false or null while it is unset.
     */
    private static Context mContext;

    private static String appKey;

    private static String appPackageName;

    private static String appVersionName;

    /**
     * Time in milliseconds of the last request getOnlineConfig let through; 0 means the next call
     * is not throttled. It is reset to 0 on every fallback to the CDN and by onDestroy.
     */
    private static long time = 0;

    /**
     * Longitude and latitude as two-decimal strings, empty until getLocation finds a last known
     * position; they are sent as is in each request body.
     */
    private static String location_lng = "";

    private static String location_lat = "";

    /**
     * init reads this from manifest meta-data only while it is empty, so assigning ChannelCode
     * before init keeps the caller's value and also skips reading SDKVersion and SDKTyoe.
     */
    public static String ChannelCode = "";

    public static String SDKVersion = "";

    public static String SDKTyoe = "";

    /**
     * Parsed copy of the cached JSON, filled lazily by getJsonData; it is not refreshed when a new
     * fetch rewrites the cache, and only onDestroy clears it.
     */
    public JSONObject dataObj = null;

    /**
     * Preference keys for the test-mode flag, the device source and the test list taken from the
     * last reply that carried them.
     */
    private static final String KEY_ONLINECONFIG_TESTDEVICE = "OnlineConfigParams_TestDevice";
    private static final String KEY_ONLINECONFIG_TESTDEVICE_SOURCE = "OnlineConfigParams_TestDeviceSource";
    private static final String KEY_ONLINECONFIG_TEST_INFO = "OnlineConfigParams_TestInfo";
    /**
     * Parsed test list kept by getJsonTestData and cleared by onDestroy.
     */
    public JSONObject testObj = null;

    /**
     * Guards init so that its body runs once per instance until onDestroy clears the flag.
     */
    private boolean initialized = false;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile Yodo1OnlineConfig instance;

    private Yodo1OnlineConfig() {

    }

    public static Yodo1OnlineConfig getInstance() {
        // The unsynchronized check avoids locking once the instance exists; the second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (Yodo1OnlineConfig.class) {
                if (instance == null) {
                    instance = new Yodo1OnlineConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 设置Environment code
     *  ENV_BUILD_TEST = "test";
     *  ENV_BUILD_PRODUCTION = "product";
     * @param buildCode
     */
    public void setBuildCode(String buildCode) {
        // Assigns the static field, so the choice holds for every later request until it is
        // changed again.
        this.buildCode = buildCode;
    }

    private String getOnlineConfigUrl(){
        // Any value other than exactly "test", including null or empty, selects production.
        if (!TextUtils.isEmpty(buildCode) &&  buildCode.equals(ENV_BUILD_TEST)){
            return URL_ONLINECONFIG_TEST;
        }else{
            return URL_ONLINECONFIG_PRODUCT;
        }
    }

    /**
     * get online config
     * @param listener
     */
    private void getOnlineConfig(final Yodo1RequestListener listener) {

        // Each call runs on a new thread; Looper.prepare gives that thread a message queue, so the
        // Looper.myLooper().quit() calls in the completion listeners find a looper when they run
        // here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();

                String deviceid = null;
                try {
                    // The advertising ID is tried first; an exception or an empty result falls
                    // back to the device ID, and whichever is used is stored under YDEVICEID and
                    // sent as device_id.
                    deviceid = Yodo1DeviceUtils.getGoogleAdId(mContext);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(deviceid))
                {
                    deviceid = Yodo1DeviceUtils.getDeviceId(mContext);
                }
                Yodo1SharedPreferences.put(mContext, "YDEVICEID", deviceid);

                // Starts at "0" and takes the stored identifier unless that is empty or the text
                // "null".
                String data_identifer = "0";

                String tmpData = Yodo1SharedPreferences.getString(mContext, KEY_DATA_IDENTIFER);
                if (!TextUtils.isEmpty(tmpData))
                {
                    if (!tmpData.equals("null"))
                    {
                        data_identifer = tmpData;
                    }
                }

                // Without a cached file the identifier is forced back to "0" and stored, because a
                // code-10 reply would otherwise hand the listener an empty cache.
                if (TextUtils.isEmpty(JsonCacheUtils.readJson(mContext, KEY_CACHE_FILE_JSON)))
                {
                    data_identifer = "0";
                    YLog.d("onineconfig.json not exist " );
                    Yodo1SharedPreferences.put(mContext, KEY_DATA_IDENTIFER, data_identifer);
                }
                else
                {
                    YLog.d("onineconfig.json exist " + JsonCacheUtils.readJson(mContext, KEY_CACHE_FILE_JSON).length());
                }

                String sTimeStamp = System.currentTimeMillis()+"";
                // The signature is the MD5 of the app key, version name, channel code and the same
                // timestamp sent in the body, followed by a fixed suffix; changing any of these
                // values or their order changes the sign value.
                String sSrc = appKey + appVersionName + ChannelCode + sTimeStamp + "SIGN_SALT_PLACEHOLDER";

                final String sign = MD5EncodeUtil.MD5Encode(sSrc);

                //获取本地位置
                String local_location_identifer = Yodo1SharedPreferences.getString(mContext, KEY_LOCATION_IDENTIFER);
                // The stored location identifier is sent only while it is younger than its TTL;
                // with no stored identifier an empty one is sent.
                if (!TextUtils.isEmpty(local_location_identifer))
                {
                    String local_location_identifer_ttl = Yodo1SharedPreferences.getString(mContext, KEY_LOCATION_IDENTIFER_TTL);
                    String local_timestamp_getdata = Yodo1SharedPreferences.getString(mContext, KEY_TIMESTAMP_GETDATA);

                    //检测位置码是否跟新 (TTL in hours)
                    try
                    {
                        // The TTL is in hours: with a TTL of 24 and a last fetch 25 hours ago,
                        // 90,000,000 ms exceeds 86,400,000 ms, so the identifier is cleared in
                        // preferences and the data identifier drops to "0".
                        long nLocalLocationTTL = Long.valueOf(local_location_identifer_ttl);
                        long nLocalGetDataTime = Long.valueOf(local_timestamp_getdata);
                        long nTime = Long.valueOf(sTimeStamp);
                        long nCompareTime = nTime - nLocalGetDataTime;

                        if (nCompareTime > nLocalLocationTTL *  60 * 60 *1000)
                        {
                            local_location_identifer = "";
                            data_identifer = "0";
                            Yodo1SharedPreferences.put(mContext, KEY_LOCATION_IDENTIFER, "");
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        // A missing or non-numeric TTL or fetch time sends an empty identifier for
                        // this request only; the stored identifier and the data identifier are
                        // left as they were.
                        local_location_identifer = "";
                    }
                }
                else
                {
                    local_location_identifer = "";
                }

                JSONObject obj = new JSONObject();
                try
                {
                    obj.put(KEY_GAME_APPK, appKey);
                    obj.put("device_id", deviceid);
                    obj.put("version", appVersionName);
                    obj.put("channel", ChannelCode);
                    obj.put("sdk_type", SDKTyoe);
                    obj.put("sdk_version", SDKVersion);
                    obj.put(KEY_DATA_IDENTIFER, data_identifer);
                    obj.put(KEY_LOCATION_IDENTIFER, local_location_identifer);
                    obj.put("location_lng", location_lng);
                    obj.put("location_lat", location_lat);
                    obj.put("timestamp", sTimeStamp);
                    obj.put("sign", sign);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                String confListUrl = getOnlineConfigUrl();


                // The JSON goes out as a text/plain POST body; success and failure are both
                // wrapped into a response object and passed to the same listener, which chooses
                // between using the reply and the CDN fallback.
                Request<String> request = NoHttp.createStringRequest(confListUrl, RequestMethod.POST);
                request.setDefineRequestBody(obj.toString(), "text/plain;charset=UTF-8");
                YLog.d(TAG + "Request body: " + obj.toString());
                YLog.d(TAG + "Sending POST request to " + request.url());
                Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        YLog.d(TAG + "Connect onSucceed, the response: " + response.get());
                        Yodo1SDKResponse resp = Yodo1HttpManage.getInstance().getResponseObject(1, response);
                        listener.onYodo1RequestComplete(resp);
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        YLog.d(TAG + "Connect onFailed");
                        Yodo1SDKResponse resp = Yodo1HttpManage.getInstance().getResponseObject(1, response);
                        listener.onYodo1RequestComplete(resp);
                    }
                }, false);

                // loop() runs this thread's message queue and does not return until the looper is
                // quit, once the listener has been called.
                Looper.loop();//loop message
            }
        }).start();


    }


    /**
     * get data from local json.
     * @return
     * @throws JSONException
     */
    public JSONObject getJsonData() throws JSONException {
        // Returns null before init or initConfig has set a context, and also when no cache exists;
        // a malformed cache raises JSONException to the caller.
        if(mContext == null){
            return null;
        }

        // Once parsed, the object is returned as is, so later cache writes are not seen until
        // onDestroy clears it.
        if(dataObj != null)
        {
            return dataObj;
        }

        String jsonStr = JsonCacheUtils.readJson(mContext, KEY_CACHE_FILE_JSON);
        if(!TextUtils.isEmpty(jsonStr)){
            dataObj = new JSONObject(jsonStr);
        }

        return dataObj;
    }

    /**
     * Same caching as getJsonData, applied to the test list saved in preferences; unlike
     * getJsonData, this method does not check for a missing context first.
     */
    public JSONObject getJsonTestData() throws JSONException {
        if(testObj != null)
        {
            return testObj;
        }

        String testStr = Yodo1SharedPreferences.getString(mContext, KEY_ONLINECONFIG_TEST_INFO);
        if(!TextUtils.isEmpty(testStr)){
            testObj = new JSONObject(testStr);
        }

        return testObj;
    }

    /**
     * Config data existed
     * @return
     */
    public boolean hasData() {
        if(mContext == null){
            return false;
        }

        // Checks only that the cached file is non-empty, reading it on every call without parsing
        // it, so a corrupt file still counts as data.
        String jsonStr = JsonCacheUtils.readJson(mContext, KEY_CACHE_FILE_JSON);
        if(!TextUtils.isEmpty(jsonStr)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Public entry point: it does nothing, and never calls the listener, when init has not set an
     * app key or when a request was let through less than 20 minutes ago.
     */
    public void getOnlineConfig(final Yodo1OnlineConfigListener listener) {

        if(TextUtils.isEmpty(appKey))
        {
            return;
        }

        // 1200000 ms is 20 minutes: a call at minute 0 proceeds and sets time, a call at minute 15
        // returns at once, and one at minute 21 proceeds. Failures reset time to 0 so that a retry
        // is not blocked.
        if (System.currentTimeMillis() - time < 1200000)
        {
            return;
        }

        time = System.currentTimeMillis();

        getOnlineConfig(new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
                // A null response string, a reply that does not parse, or any error_code other
                // than 0 or 10 resets the throttle and falls back to the CDN copy, whose handler
                // then calls the listener.
                String resMsg = responseObject.getResponseString();
                YLog.d(TAG + "onYodo1RequestComplete, the response string: " + resMsg);
                try {
                    if (resMsg != null) {
                        JSONObject jsonObj = new JSONObject(resMsg);
                        int error_code = jsonObj.optInt("error_code");
                        if(error_code == 0){
                            String data_identifer = jsonObj.optString(KEY_DATA_IDENTIFER);
                            String location_identifer = jsonObj.optString(KEY_LOCATION_IDENTIFER);
                            String location_identifer_ttl = jsonObj.optString(KEY_LOCATION_IDENTIFER_TTL);

                            Yodo1SharedPreferences.put(mContext, KEY_DATA_IDENTIFER, data_identifer);

                            // The server's location identifier is stored only when none is held
                            // locally, so an existing one is kept until the TTL check clears it;
                            // the TTL itself is always overwritten.
                            String tmpLocalIdentifer = Yodo1SharedPreferences.getString(mContext, KEY_LOCATION_IDENTIFER);
                            if(TextUtils.isEmpty(tmpLocalIdentifer))
                            {
                                Yodo1SharedPreferences.put(mContext, KEY_LOCATION_IDENTIFER, location_identifer);
                            }

                            Yodo1SharedPreferences.put(mContext, KEY_LOCATION_IDENTIFER_TTL, location_identifer_ttl);

                            // optBoolean and optString give false and an empty string when the
                            // reply lacks these fields, and those defaults are stored too; the
                            // test list is stored only when present, so an older list survives a
                            // reply without one.
                            boolean nbTest = jsonObj.optBoolean("is_test_model");
                            String sDeviceSource = jsonObj.optString("device_source");
                            JSONObject testObject = jsonObj.optJSONObject("test_list");
                            Yodo1SharedPreferences.put(mContext, KEY_ONLINECONFIG_TESTDEVICE, nbTest);
                            Yodo1SharedPreferences.put(mContext, KEY_ONLINECONFIG_TESTDEVICE_SOURCE, sDeviceSource);
                            if(testObject != null) {
                                Yodo1SharedPreferences.put(mContext, KEY_ONLINECONFIG_TEST_INFO, testObject.toString());
                            }

                            JSONObject objData = jsonObj.optJSONObject("data");

                            // The test flag and device source are copied into the cached data, so
                            // readers of getJsonData see them as ordinary config keys.
                            objData.put("is_test_model",nbTest);
                            objData.put("device_source",sDeviceSource);

                            JsonCacheUtils.writeJson(mContext, objData, KEY_CACHE_FILE_JSON);

                            // The fetch time stored here is what the TTL check in the next request
                            // measures against.
                            Yodo1SharedPreferences.put(mContext, KEY_TIMESTAMP_GETDATA, ""+System.currentTimeMillis());

                            listener.getDataFinish(error_code,objData.toString());

                            sendMsg();
                            // Quitting the current looper ends the Looper.loop in the request
                            // thread when this callback runs there; the CDN fallback branches
                            // leave that step to the CDN handler.
                            Looper.myLooper().quit();
                        } else if(error_code == 10){
                            YLog.d(TAG + "onYodo1RequestComplete, 本地参数已是最新，无需更新");
                            //本地参数已是最新，无需更新
                            String jsonData = JsonCacheUtils.readJson(mContext, KEY_CACHE_FILE_JSON);
                            listener.getDataFinish(error_code,jsonData);
                            sendMsg();
                            Looper.myLooper().quit();
                        } else {
                            String error = jsonObj.optString("error");
                            YLog.d(TAG + "onYodo1RequestComplete, 获取在线参数异常, 需获取静态参数, ErrorCode: " + error_code + ", Error: " + error);
                            time = 0;
                            getCDNOnlineConfig(listener);
                        }
                    } else {
                        time = 0;
                        getCDNOnlineConfig(listener);
                    }

                } catch (JSONException e) {
                    YLog.d(TAG + "onYodo1RequestComplete, json解析异常, 需获取静态参数, message: " + e.getMessage() + ", cause: " + e.getCause());
                    time = 0;
                    getCDNOnlineConfig(listener);
                }
            }
        });
    }

    /**
     * get game config params
     * @param key
     * @param def value
     * @return
     */
    public String getConfigParam(String key,String def) {
        // Falls back to def when there is no data, when parsing fails, or when the value is
        // missing or empty, so a key stored as "" returns def rather than "". Non-string values
        // come back in their string form through optString.
        String res = def;
        try {
            JSONObject dataObj = getJsonData();

            if (dataObj != null && !TextUtils.isEmpty(dataObj.optString(key))) {
                res = dataObj.optString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        YLog.d(TAG + "getConfigParam " + key + " = " + res);

        return res;
    }

    /**
     * Initializes the config once; ChannelCode, SDKVersion and SDKType are read
     * from the manifest meta-data when ChannelCode is not set yet.
     * @param context
     * @param appKey
     */
    public void init(Context context,String appKey) {
        // A second call is ignored, even with a different app key, until onDestroy resets the
        // flag.
        if (initialized) {
            return;
        }
        initialized = true;

        // appKey and mContext are static, so they outlive onDestroy and are shared with the
        // request code.
        this.appKey = appKey;
        this.mContext = context;

        if(TextUtils.isEmpty(ChannelCode)) {
            ChannelCode = Yodo1CommonUtils.getMetedataStr(context, "Yodo1ChannelCode");
            SDKVersion = Yodo1CommonUtils.getMetedataStr(context, "Yodo1SDKVersion");
            SDKTyoe = Yodo1CommonUtils.getMetedataStr(context, "Yodo1SDKType");
        }

        // With no channel from the caller or the manifest, the channel becomes "Default", and the
        // request body and signature then use that value.
        if(TextUtils.isEmpty(ChannelCode)) {
            ChannelCode = "Default";
        }

        YLog.v("*********** Drateno Info ***********");
        YLog.v("App Key: " + appKey);
        YLog.d("Publish Channel: " + ChannelCode);
        YLog.v("Sdk Type: " + SDKTyoe);
        YLog.v("Sdk Version: " + SDKVersion);
        YLog.v("*********** Drateno Info ***********");

        appPackageName = SysUtils.getPackageName(context);
        appVersionName = SysUtils.getVersionName(context);

        String local_appkey = Yodo1SharedPreferences.getString(mContext,KEY_GAME_APPK);
        String local_packagename = Yodo1SharedPreferences.getString(mContext,KEY_GAME_PACKAGE_NAME);
        String local_version = Yodo1SharedPreferences.getString(mContext,KEY_GAME_VERSION_NAME);


        // A change of app key, package name or version since the last stored values resets the
        // data identifier to "0". For example, after an update from version 1.0 to 1.1 the stored
        // "1.0" differs, so the next request sends "0". On a first run nothing is stored yet, so
        // nothing is reset.
        if (!TextUtils.isEmpty(local_appkey) && !local_appkey.equals(appKey) )
        {
            Yodo1SharedPreferences.put(mContext, KEY_DATA_IDENTIFER, "0");
        }

        if (!TextUtils.isEmpty(local_packagename) && !local_packagename.equals(appPackageName) )
        {
            Yodo1SharedPreferences.put(mContext, KEY_DATA_IDENTIFER, "0");
        }

        if (!TextUtils.isEmpty(local_version) && !local_version.equals(appVersionName) )
        {
            Yodo1SharedPreferences.put(mContext, KEY_DATA_IDENTIFER, "0");
        }

        // The current values are stored after the comparison, so the next init compares against
        // this run.
        Yodo1SharedPreferences.put(mContext,KEY_GAME_APPK,appKey);
        Yodo1SharedPreferences.put(mContext,KEY_GAME_PACKAGE_NAME,appPackageName);
        Yodo1SharedPreferences.put(mContext,KEY_GAME_VERSION_NAME,appVersionName);
        Yodo1SharedPreferences.put(mContext,KEY_GAME_CHANNEL_CODE,ChannelCode);
    }

    /**
     * Initialize config.
     */
    public void initConfig(Context context) {
        // Only sets the context and reads a location; call it before getOnlineConfig for the
        // coordinates to appear in the request, since otherwise they are sent empty.
        this.mContext = context;

        //onlineConfig getLoaction
        getLocation();
    }

    /**
     * Fallback handler: it replaces the cache only when the CDN data identifier is larger than the
     * stored one, and it always ends by quitting the current looper, error paths included.
     */
    private void getCDNOnlineConfig(final Yodo1OnlineConfigListener listener) {
        getCDNOnlineConfig(new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
                String resMsg = responseObject.getResponseString();
                YLog.d(TAG + "CDN onYodo1RequestComplete, the response string:" + resMsg);
                try {
                    if (resMsg != null) {
                        // All spaces are removed before parsing, which also removes spaces inside
                        // string values.
                        JSONObject jsonObj = new JSONObject(resMsg.replace(" ", ""));
                        String data_identifer = jsonObj.optString(KEY_DATA_IDENTIFER);
                        YLog.d(TAG + "CDN onYodo1RequestComplete " + KEY_DATA_IDENTIFER + " : " + data_identifer);
                        String location_identifer = jsonObj.optString(KEY_LOCATION_IDENTIFER);
                        YLog.d(TAG + "CDN onYodo1RequestComplete " + KEY_LOCATION_IDENTIFER + " : " + location_identifer);

                        String local_data_identifer = Yodo1SharedPreferences.getString(mContext, KEY_DATA_IDENTIFER);
                        // A missing local identifier, or the text "null", counts as "0", so any
                        // positive CDN identifier replaces the cache.
                        local_data_identifer = TextUtils.isEmpty(local_data_identifer) || local_data_identifer.equals("null") ? "0" : local_data_identifer;

                        // Both identifiers are compared as numbers: a CDN value of "120" against a
                        // stored "115" replaces the cache, while "115" or lower keeps the existing
                        // cache. An empty or non-numeric identifier throws NumberFormatException,
                        // and the listener gets -1.
                        if (Long.valueOf(data_identifer) > Long.valueOf(local_data_identifer)) {
                            // Unlike the server path, this branch does not add is_test_model or
                            // device_source to the cached data, and it updates neither the fetch
                            // time nor the location identifier.
                            JSONObject objData = jsonObj.optJSONObject("data");

                            boolean nbTest = jsonObj.optBoolean("is_test_model");
                            String sDeviceSource = jsonObj.optString("device_source");
                            JSONObject testObject = jsonObj.optJSONObject("test_list");
                            if(testObject != null) {
                                Yodo1SharedPreferences.put(mContext, KEY_ONLINECONFIG_TEST_INFO, testObject.toString());
                            }
                            Yodo1SharedPreferences.put(mContext, KEY_ONLINECONFIG_TESTDEVICE, nbTest);
                            Yodo1SharedPreferences.put(mContext, KEY_ONLINECONFIG_TESTDEVICE_SOURCE, sDeviceSource);

                            Yodo1SharedPreferences.put(mContext, KEY_DATA_IDENTIFER, data_identifer);
                            JsonCacheUtils.writeJson(mContext, objData, KEY_CACHE_FILE_JSON);
                            listener.getDataFinish(0, objData.toString());
                        } else {
                            String jsonData = JsonCacheUtils.readJson(mContext, KEY_CACHE_FILE_JSON);
                            listener.getDataFinish(0, jsonData);
                        }

                        sendMsg();
                    } else {
                        // A null response string reports -1 with an empty string.
                        listener.getDataFinish(-1, "");
                    }
                } catch (JSONException | NumberFormatException e) {
                    YLog.d(TAG + "CDN onYodo1RequestComplete, json解析异常, message: " + e.getMessage() + ", cause: " + e.getCause());
                    listener.getDataFinish(-1, "");
                }
                Looper.myLooper().quit();
            }
        });
    }

    private void getCDNOnlineConfig(final Yodo1RequestListener listener) {
        // The file name is the MD5 hash of the app key plus ".json", fetched with NoHttp's default
        // request method; success and failure both reach the listener.
        String cdnUrl = URL_ONLINECONFIG_CDN + MD5EncodeUtil.MD5Encode(appKey) + ".json";
        Request<String> request = NoHttp.createStringRequest(cdnUrl);
        YLog.d(TAG + "Connecting to the CDN configuration, the request url: " + request.url());
        Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                YLog.d(TAG + "Connect CDN configuration onSucceed, the response: " + response.get());
                Yodo1SDKResponse resp = Yodo1HttpManage.getInstance().getResponseObject(0, response);
                listener.onYodo1RequestComplete(resp);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                YLog.d(TAG + "Connect CDN configuration onFailed");
                Yodo1SDKResponse resp = Yodo1HttpManage.getInstance().getResponseObject(0, response);
                listener.onYodo1RequestComplete(resp);
            }
        }, false);
    }

    /**
     * get User location.
     */
    @SuppressLint("MissingPermission")
    private void getLocation()
    {
        try
        {
            String[] coarsePermissions = new String[] { Manifest.permission.ACCESS_COARSE_LOCATION };
            String[] finePermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
            // hasPermissionForManifest and then hasPermission are checked; a location is read only
            // when either permission passes the first check and either passes the second.
            boolean needCoarse = Yodo1PermissonUtils.hasPermissionForManifest(mContext, coarsePermissions);
            boolean needFine = Yodo1PermissonUtils.hasPermissionForManifest(mContext, finePermissions);
            if (needCoarse || needFine)
            {
                boolean hasCoarse = Yodo1PermissonUtils.hasPermission(mContext, coarsePermissions);
                boolean hasFine = Yodo1PermissonUtils.hasPermission(mContext, finePermissions);

                if (!hasCoarse && !hasFine)
                {
                    YLog.d(TAG + "getLocation " + "当前应用未授权获取到定位权限");
                }
                else
                {
                    LocationManager locationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);

                    // The last known GPS fix is preferred, and the network provider is asked only
                    // when GPS has none; no new fix is requested, so with neither provider the
                    // coordinates keep their earlier values.
                    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                    if (location != null)
                    {
                        YLog.d(TAG + "getLocation " + "当前GPS定位经纬度为: getLatitude = " + location.getLatitude() + ", getLongitude = " + location.getLongitude());

                        // Coordinates are rounded to two decimals, for example 121.47372 to
                        // "121.47" (about 1.1 km in latitude), always with a decimal point.
                        location_lng = String.format(Locale.US, "%.2f", location.getLongitude());
                        location_lat = String.format(Locale.US, "%.2f", location.getLatitude());
                    }
                    else
                    {

                        Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (networkLocation != null)
                        {
                            YLog.d(TAG + "getLocation " + "当前网络定位经纬度为: getLatitude = " + networkLocation.getLatitude() + ", getLongitude = " + networkLocation.getLongitude());

                            location_lng = String.format(Locale.US, "%.2f", networkLocation.getLongitude());
                            location_lat = String.format(Locale.US, "%.2f", networkLocation.getLatitude());
                        }

                    }
                }
            }
            else
            {
                YLog.d(TAG + "getLocation " + "Manifest中缺少 ACCESS_COARSE_LOCATION 定位权限");
            }
        }
        catch (Exception e)
        {
            YLog.d(TAG + "getLocation " + "当前定位异常");
        }
    }

    /**
     * Empty; it is called after each delivery from the server's code-0 and code-10 branches and
     * from a parsed CDN reply.
     */
    private void sendMsg(){}

    /**
     * Resets the throttle, the init flag, the cached objects and the coordinates. appKey,
     * mContext, ChannelCode, the cache file and preferences stay, so a following init keeps the
     * earlier channel without reading the manifest again.
     */
    public void onDestroy(){
        time = 0;
        initialized = false;
        dataObj = null;
        testObj = null;
        location_lng = "";
        location_lat = "";
    }

}
