/*
 * Checks the LENOVO channel adapter the way a host uses it. The adapter classes are created by
 * reflection, the basic adapter reads manifest meta-data into SdkConfigLenovo, and the account and
 * pay adapters run against LenovoGameApi's test switches. A StandInServer answers age checks from
 * a users file. SdkConfigLenovo and LenovoGameApi hold static state, so setUp refills and clears
 * it, and tearDown restores the default switches before the next test.
 */
package com.drateno.sdk.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.adapter.function.UIAdapterBase;
import com.drateno.sdk.basic.SdkConfigLenovo;
import com.drateno.standin.StandInServer;
import com.lenovo.lsf.gamesdk.LenovoGameApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterLENOVOTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ChannelAdapterBase channel = new ChannelAdapterLENOVO();
    private Activity activity;
    private AccountAdapterBase account;
    private PayAdapterBase pay;
    private Bundle metaData;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        metaData = new Bundle();
        // putInt checks that a numeric app id still reaches APP_ID as the text "1234".
        metaData.putInt("lenovo_appId", 1234);
        metaData.putString("lenovo_appKey", "lenovo-key");
        metaData.putString("drateno_sdk_mode", "online");
        metaData.putString("build_test", "true");
        // The meta-data must be in place before the activity and onCreate, since onCreate reads it
        // through the PackageManager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = metaData;
        activity = Robolectric.buildActivity(Activity.class).create().get();
        account = (AccountAdapterBase) create(channel.getAccountAdapterClass());
        pay = (PayAdapterBase) create(channel.getPayAdapterClass());
        ((BasicAdapterBase) create(channel.getBasicAdapterClass())).onCreate(activity);
        // Clears login state that a previous test may have left in the static fields.
        SdkConfigLenovo.LENOVO_LOGIN_TOKEN = "";
        SdkConfigLenovo.LENOVO_THIRD_ID = "";
        server = new StandInServer(folder.getRoot());
    }

    @After
    public void tearDown() {
        LenovoGameApi.setRefuseLoginForTest(false);
        LenovoGameApi.setPayResultForTest(LenovoGameApi.PAY_UNPAID);
        server.stop();
    }

    /** As the host does: an instance of an adapter class that the channel names. */
    private static Object create(Class<?> adapterClass) throws Exception {
        // Each adapter class needs a no-argument constructor for this to work.
        return adapterClass.getDeclaredConstructor().newInstance();
    }

    @Test
    public void theChannelNamesItsCodeVersionAndAdapters() throws Exception {
        assertEquals("LENOVO", channel.getChannelCode());
        assertEquals("2.6.9", channel.getSDKVersion());
        assertTrue(create(channel.getUIAdapterClass()) instanceof UIAdapterBase);
        assertTrue(account.hasSupport());
    }

    @Test
    public void theBasicAdapterLoadsTheConfigFromMetaData() {
        // Each field holds the text of its meta-data key: lenovo_appId, lenovo_appKey,
        // drateno_sdk_mode and build_test.
        assertEquals("1234", SdkConfigLenovo.APP_ID);
        assertEquals("lenovo-key", SdkConfigLenovo.APP_KEY);
        assertEquals("online", SdkConfigLenovo.NETWORKING);
        assertEquals("true", SdkConfigLenovo.TEST);
    }

    @Test
    public void loginHandsOnTheTokenOrFails() {
        final List<String> calls = new ArrayList<String>();
        ChannelSDKLoginCallback callback = new ChannelSDKLoginCallback() {
            @Override
            public void onLogin(String uid, String token, String extra) {
                calls.add(token);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                calls.add("failed");
            }
        };
        // login is expected to call back exactly once before it returns.
        account.login(activity, false, "", callback);
        assertEquals(1, calls.size());
        // The token handed to onLogin is the one kept in LENOVO_LOGIN_TOKEN.
        assertEquals(calls.get(0), SdkConfigLenovo.LENOVO_LOGIN_TOKEN);
        assertFalse(calls.get(0).isEmpty());

        // With login refused, the same call ends in onFailed.
        LenovoGameApi.setRefuseLoginForTest(true);
        account.login(activity, false, "", callback);
        assertEquals("failed", calls.get(1));
    }

    @Test
    public void saveLoginUserInfoKeepsTheLenovoUid() {
        account.saveLoginUserInfo(activity, new User(), "{\"Lenovo_uid\":\"u-1\"}");
        assertEquals("u-1", SdkConfigLenovo.LENOVO_THIRD_ID);

        // JSON without Lenovo_uid leaves the earlier id in place.
        account.saveLoginUserInfo(activity, new User(), "{\"other\":\"u-2\"}");
        assertEquals("u-1", SdkConfigLenovo.LENOVO_THIRD_ID);
    }

    /** indentifyUser for the saved user: {result, age}, delivered on the main looper. */
    private int[] identify() throws InterruptedException {
        final int[][] result = new int[1][];
        // The lambda reads info.getAge() on every result, so a failed check must still pass an
        // info, with age 0.
        account.indentifyUser(activity, "", (code, errorCode, info) -> result[0] = new int[] {code, info.getAge()});
        // Polls for up to 400 turns of 50 ms, about 20 seconds, idling the main looper each turn
        // so a result posted to it gets delivered.
        for (int i = 0; i < 400 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void indentifyUserAsksTheServerForTheAge() throws Exception {
        // The users file maps uid to age; u-1 is 20, so the check gives result 1 and age 20.
        Files.write(new File(folder.getRoot(), StandInServer.LENOVO_USERS).toPath(), "{\"u-1\":20}".getBytes(StandardCharsets.UTF_8));
        SdkConfigLenovo.LENOVO_THIRD_ID = "u-1";
        assertArrayEquals(new int[] {1, 20}, identify());

        SdkConfigLenovo.LENOVO_THIRD_ID = "u-2";
        // A uid absent from the file gives result 0 and age 0.
        assertArrayEquals(new int[] {0, 0}, identify());

        // With the server gone, the check fails the same way.
        server.stop();
        SdkConfigLenovo.LENOVO_THIRD_ID = "u-1";
        assertArrayEquals(new int[] {0, 0}, identify());
    }

    /** One pay of 19.99 yuan: the result that the callback gets. */
    private int pay(int lenovoAnswer) {
        LenovoGameApi.setPayResultForTest(lenovoAnswer);
        ChannelPayInfo payInfo = new ChannelPayInfo();
        payInfo.setOrderId("order-1");
        // The request carries the price in cents, 1999; 19.99 times 100 as a double is
        // 1998.9999999999998, so a plain cast would give 1998.
        payInfo.setProductPrice(19.99);
        payInfo.setChannelFid("ware-1");
        payInfo.setProductName("coins");
        // -1 stays only if the callback never runs, so the callback must fire before pay returns.
        final int[] result = {-1};
        pay.pay(activity, payInfo, null, "", new User(), (code, errorCode, message) -> result[0] = code);
        return result[0];
    }

    @Test
    public void paySendsTheRequestAndMapsLenovosAnswer() {
        assertEquals(0, pay(LenovoGameApi.PAY_UNPAID));
        // price is an Integer in cents, waresid the channel fid, exorderno the order id and appid
        // the APP_ID text.
        assertEquals(1999, LenovoGameApi.lastPayRequest.params.get("price"));
        assertEquals("ware-1", LenovoGameApi.lastPayRequest.params.get("waresid"));
        assertEquals("order-1", LenovoGameApi.lastPayRequest.params.get("exorderno"));
        assertEquals("1234", LenovoGameApi.lastPayRequest.params.get("appid"));
        // LenovoGameApi's answers map to callback results: PAY_UNPAID to 0, 1001 to 1 and 1003 to
        // 2.
        assertEquals(1, pay(1001));
        assertEquals(2, pay(1003));
    }

    @Test
    public void paySettingsFollowTheSdkMode() {
        // With drateno_sdk_mode online, orders are queried and login is needed.
        assertTrue(pay.needQueryOrder(activity));
        assertEquals("online", pay.getSdkMode(activity));
        assertTrue(pay.needLogin(activity));
        // Setting the static directly shows that needLogin reads NETWORKING at call time; setUp's
        // onCreate restores it for the next test.
        SdkConfigLenovo.NETWORKING = "offline";
        assertFalse(pay.needLogin(activity));
    }
}
