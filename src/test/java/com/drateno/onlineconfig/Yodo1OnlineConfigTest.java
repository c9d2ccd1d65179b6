/*
 * Drives the Yodo1OnlineConfig singleton under Robolectric against a StandInServer that serves
 * config files written into a temporary folder. It checks what the singleton sends, what it stores
 * in the drateno_sdk preferences and what it reports to the listener. Most tests go through start,
 * which mimics a fresh launch by calling onDestroy, init, initConfig and getOnlineConfig in that
 * order. The singleton and its static fields outlive a test, so setUp and tearDown reset the
 * channel code, the throttle and the build code. The codes seen are 0 for new data, 10 for
 * unchanged cached data and -1 when nothing usable arrived.
 */
package com.drateno.onlineconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.drateno.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Yodo1OnlineConfigTest {

    /**
     * Every fetching test uses this key, so the served file must be named CONFIG_FILE.
     */
    private static final String APP_KEY = "drateno-test-key";

    /** MD5 of APP_KEY: the file that the config server and its CDN serve for it. */
    private static final String CONFIG_FILE = "f9269c87b0d2e9684e1a3b228b0d3d11.json";

    /**
     * data_identifer 3 marks this data's version, and location_identifer with a ttl of 1 feeds the
     * expiry test. The top-level is_test_model, device_source and test_list are expected to
     * surface in the reported JSON and in getJsonTestData.
     */
    private static final String CONFIG = "{\"data_identifer\":\"3\",\"data\":{\"level\":\"7\",\"empty\":\"\"},"
            + "\"location_identifer\":\"loc-1\",\"location_identifer_ttl\":\"1\","
            + "\"is_test_model\":true,\"device_source\":\"imei\",\"test_list\":{\"device\":\"d-1\"}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Yodo1OnlineConfig config = Yodo1OnlineConfig.getInstance();
    private Application app;
    private PackageInfo packageInfo;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The mutable PackageInfo lets tests change the version name, requested permissions and
        // meta-data that the SDK reads through the PackageManager.
        packageInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        packageInfo.versionName = "1.0";
        // A fresh empty Bundle means every meta-data lookup finds nothing until a test adds keys.
        packageInfo.applicationInfo.metaData = new Bundle();
        // ChannelCode is static and init writes it, so a value from an earlier test would carry
        // over without this reset.
        Yodo1OnlineConfig.ChannelCode = "";
        server = new StandInServer(folder.getRoot());
    }

    @After
    public void tearDown() {
        // onDestroy lifts the request throttle, so the next test's first fetch isn't swallowed.
        config.onDestroy();
        // Undoes the switch to the test build that
        // upToDateDataReportsTheCacheAndTestModeUsesTheTestServer makes.
        config.setBuildCode(Yodo1OnlineConfig.ENV_BUILD_PRODUCTION);
        server.stop();
    }

    private void write(String name, String json) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private SharedPreferences prefs() {
        // Same file name as Yodo1SharedPreferences uses, so the test can seed and read what the
        // SDK stores.
        return app.getSharedPreferences("drateno_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Calls getOnlineConfig and waits for the listener: {code, json, the thread that called it}, or
     * null when it isn't called.
     */
    private Object[] fetch(long seconds) throws InterruptedException {
        // A queue, because the listener may run on another thread; poll returns null on timeout,
        // which the throttle test relies on.
        final BlockingQueue<Object[]> results = new LinkedBlockingQueue<Object[]>();
        config.getOnlineConfig((code, json) -> results.add(new Object[] {code, json, Thread.currentThread()}));
        return results.poll(seconds, TimeUnit.SECONDS);
    }

    /** A new start of the game: init, initConfig and one fetch. */
    private Object[] start(String appKey) throws InterruptedException {
        // Without onDestroy a repeat fetch would hit the throttle and init would keep the previous
        // key.
        config.onDestroy();
        config.init(app, appKey);
        config.initConfig(app);
        return fetch(20);
    }

    @Test
    public void initReadsManifestAndStoresTheApp() {
        packageInfo.applicationInfo.metaData.putString("Yodo1ChannelCode", "LENOVO");
        packageInfo.applicationInfo.metaData.putInt("Yodo1SDKVersion", 269);
        packageInfo.applicationInfo.metaData.putString("Yodo1SDKType", "cn");
        config.init(app, APP_KEY);
        // A second init before onDestroy is ignored, so the stored key stays APP_KEY.
        config.init(app, "ignored-key");

        assertEquals("LENOVO", Yodo1OnlineConfig.ChannelCode);
        // putInt 269 comes back as "269" because getMetedataStr returns the value's toString.
        assertEquals("269", Yodo1OnlineConfig.SDKVersion);
        assertEquals("cn", Yodo1OnlineConfig.SDKTyoe);
        assertEquals(APP_KEY, prefs().getString("game_appkey", null));
        assertEquals(app.getPackageName(), prefs().getString("game_packagename", null));
        assertEquals("1.0", prefs().getString("game_version", null));
        assertEquals("LENOVO", prefs().getString("game_channelcode", null));
    }

    @Test
    public void initResetsTheDataIdentifierWhenTheAppKeyOrVersionChanged() {
        // Seeds a stored identifier to see whether init keeps it or resets it.
        prefs().edit().putString("data_identifer", "5").commit();
        config.init(app, APP_KEY);
        config.onDestroy();
        config.init(app, APP_KEY);
        // Same key and same version: the stored 5 survives.
        assertEquals("5", prefs().getString("data_identifer", null));

        config.onDestroy();
        config.init(app, "other-key");
        // A new app key resets the identifier to 0, so the next request sends 0.
        assertEquals("0", prefs().getString("data_identifer", null));

        prefs().edit().putString("data_identifer", "5").commit();
        // Same key but a new version name also resets it.
        packageInfo.versionName = "2.0";
        config.onDestroy();
        config.init(app, "other-key");
        assertEquals("0", prefs().getString("data_identifer", null));
    }

    @Test
    public void initConfigSendsTheRoundedLastKnownLocation() throws Exception {
        // The permission is both declared in the manifest and granted, as the next test shows both
        // are needed.
        packageInfo.requestedPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", location(31.23456, 121.47372));
        write(CONFIG_FILE, CONFIG);

        start(APP_KEY);

        // Coordinates go out as text with two decimals: 31.23456 becomes 31.23 and 121.47372
        // becomes 121.47.
        assertEquals("31.23", server.lastConfigRequest.getString("location_lat"));
        assertEquals("121.47", server.lastConfigRequest.getString("location_lng"));
    }

    @Test
    public void locationNeedsTheManifestAndTheGrantAndFallsBackToNetwork() throws Exception {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation("network", location(1.111, 2.222));
        write(CONFIG_FILE, CONFIG);

        // Granted but not declared in the manifest: location_lat goes out empty.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        start(APP_KEY);
        assertEquals("", server.lastConfigRequest.getString("location_lat"));

        // Declared but denied: still empty.
        packageInfo.requestedPermissions = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        start(APP_KEY);
        assertEquals("", server.lastConfigRequest.getString("location_lat"));

        // Declared and granted: with no gps fix set, the network fix 1.111, 2.222 goes out as 1.11
        // and 2.22.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        start(APP_KEY);
        assertEquals("1.11", server.lastConfigRequest.getString("location_lat"));
        assertEquals("2.22", server.lastConfigRequest.getString("location_lng"));
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location("test");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void getOnlineConfigStoresAndReportsTheServersData() throws Exception {
        write(CONFIG_FILE, CONFIG);

        Object[] result = start(APP_KEY);

        // 0 means new data arrived and was stored.
        assertEquals(0, result[0]);
        JSONObject data = new JSONObject((String) result[1]);
        assertEquals("7", data.getString("level"));
        // is_test_model and device_source sit at the top level of the served JSON, yet the
        // reported JSON carries them beside the data fields.
        assertTrue(data.getBoolean("is_test_model"));
        assertEquals("imei", data.getString("device_source"));
        assertEquals("3", prefs().getString("data_identifer", null));
        assertEquals("loc-1", prefs().getString("location_identifer", null));
        assertEquals(APP_KEY, server.lastConfigRequest.getString("game_appkey"));
        // A first launch sends data_identifer 0, then stores the 3 that came back.
        assertEquals("0", server.lastConfigRequest.getString("data_identifer"));
        // result[2] is the thread that ran the listener; it must finish within five seconds rather
        // than stay alive.
        Thread worker = (Thread) result[2];
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void upToDateDataReportsTheCacheAndTestModeUsesTheTestServer() throws Exception {
        write(CONFIG_FILE, CONFIG);
        String first = (String) start(APP_KEY)[1];

        // After the switch the request still reaches this server, as the 3 in lastConfigRequest
        // shows, since the first request sent 0.
        config.setBuildCode(Yodo1OnlineConfig.ENV_BUILD_TEST);
        Object[] result = start(APP_KEY);

        assertEquals("3", server.lastConfigRequest.getString("data_identifer"));
        // 10 reports that the stored identifier is current, and the listener gets the cached JSON
        // unchanged.
        assertEquals(10, result[0]);
        assertEquals(first, result[1]);
    }

    @Test
    public void aRefusedRequestFallsBackToTheCdnWhichReplacesOnlyOlderData() throws Exception {
        // Without a version name the sign can't match, so the server refuses the request.
        packageInfo.versionName = null;
        // The request is refused and no file is served yet, so the result is -1 with an empty
        // string.
        Object[] result = start(APP_KEY);
        assertEquals(-1, result[0]);
        assertEquals("", result[1]);

        // With the file present, the CDN fallback delivers it: code 0, and identifier 3 is stored.
        write(CONFIG_FILE, CONFIG);
        result = start(APP_KEY);
        assertEquals(0, result[0]);
        assertEquals("7", new JSONObject((String) result[1]).getString("level"));
        assertEquals("3", prefs().getString("data_identifer", null));

        // Identifier 2 is older than the stored 3, so the cached level 7 is kept.
        write(CONFIG_FILE, "{\"data_identifer\":\"2\",\"data\":{\"level\":\"older\"}}");
        assertEquals("7", new JSONObject((String) start(APP_KEY)[1]).getString("level"));

        // Identifier 4 is newer and replaces the cache and the stored identifier.
        write(CONFIG_FILE, "{\"data_identifer\":\"4\",\"data\":{\"level\":\"newer\"}}");
        assertEquals("newer", new JSONObject((String) start(APP_KEY)[1]).getString("level"));
        assertEquals("4", prefs().getString("data_identifer", null));

        // A stored text "null" must not block the fallback: identifier 5 is taken, and the worker
        // still ends.
        prefs().edit().putString("data_identifer", "null").commit();
        write(CONFIG_FILE, "{\"data_identifer\":\"5\",\"data\":{\"level\":\"fifth\"}}");
        result = start(APP_KEY);
        assertEquals("fifth", new JSONObject((String) result[1]).getString("level"));
        Thread worker = (Thread) result[2];
        worker.join(5000);
        assertFalse(worker.isAlive());

        // Data without any identifier is rejected with -1.
        write(CONFIG_FILE, "{\"data\":{\"level\":\"no identifier\"}}");
        result = start(APP_KEY);
        assertEquals(-1, result[0]);
    }

    @Test
    public void nothingAnsweringReportsMinusOne() throws Exception {
        // With the server stopped nothing answers: -1, empty JSON, and no data cached.
        server.stop();
        Object[] result = start(APP_KEY);
        assertEquals(-1, result[0]);
        assertEquals("", result[1]);
        assertFalse(config.hasData());
    }

    @Test
    public void getConfigParamReadsTheCachedData() throws Exception {
        config.init(app, APP_KEY);
        // Before any fetch there is no data, and every lookup gives the default.
        assertFalse(config.hasData());
        assertEquals("def", config.getConfigParam("level", "def"));
        write(CONFIG_FILE, CONFIG);
        config.onDestroy();

        start(APP_KEY);

        assertTrue(config.hasData());
        assertEquals("7", config.getConfigParam("level", "def"));
        // An empty value counts as absent and gives the default.
        assertEquals("def", config.getConfigParam("empty", "def"));
        assertEquals("def", config.getConfigParam("missing", "def"));
        // A non-string value comes back as text: true becomes "true".
        assertEquals("true", config.getConfigParam("is_test_model", "def"));
        assertEquals("7", config.getJsonData().getString("level"));
    }

    @Test
    public void getJsonTestDataGivesTheTestDeviceInfo() throws Exception {
        config.init(app, APP_KEY);
        // null until data with a test_list has been fetched.
        assertNull(config.getJsonTestData());
        write(CONFIG_FILE, CONFIG);

        start(APP_KEY);

        // getJsonTestData gives the test_list object from the served JSON.
        assertEquals("d-1", config.getJsonTestData().getString("device"));
    }

    @Test
    public void requestsAreThrottledUntilOnDestroy() throws Exception {
        write(CONFIG_FILE, CONFIG);
        assertEquals(0, start(APP_KEY)[0]);

        // A second fetch without onDestroy never calls the listener within two seconds, so fetch
        // returns null.
        assertNull(fetch(2));

        config.onDestroy();
        // onDestroy alone re-enables fetching, with no new init; as identifier 3 is already
        // stored, the result is 10.
        assertEquals(10, fetch(20)[0]);
    }

    @Test
    public void anExpiredLocationIdentifierIsDroppedWithTheDataIdentifier() throws Exception {
        write(CONFIG_FILE, CONFIG);
        start(APP_KEY);
        // The second start sends back what the first one stored.
        start(APP_KEY);
        assertEquals("loc-1", server.lastConfigRequest.getString("location_identifer"));
        assertEquals("3", server.lastConfigRequest.getString("data_identifer"));

        // timestamp_getdata is the stored fetch time in milliseconds; moving it two hours back
        // should put it past the location_identifer_ttl of 1.
        prefs().edit().putString("timestamp_getdata", "" + (System.currentTimeMillis() - 2 * 60 * 60 * 1000)).commit();
        start(APP_KEY);

        // An expired location identifier is sent empty and takes the data identifier back to 0
        // with it.
        assertEquals("", server.lastConfigRequest.getString("location_identifer"));
        assertEquals("0", server.lastConfigRequest.getString("data_identifer"));
    }
}
