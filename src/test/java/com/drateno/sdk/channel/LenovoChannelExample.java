/*
 * Walks through one host session for the LENOVO channel and prints each outcome. It sets manifest
 * meta-data, creates the adapters by reflection, logs in, saves the user, runs an age check
 * answered by a StandInServer, and pays. The steps keep the order the adapters need. onCreate
 * loads the config before login. saveLoginUserInfo sets the uid that the age check then looks up.
 */
package com.drateno.sdk.channel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Does the host's part for the Lenovo channel: mvn -B test -Dtest=LenovoChannelExample */
@RunWith(RobolectricTestRunner.class)
public class LenovoChannelExample {

    @Test
    public void run() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        // The users file maps uid 10086, the uid saved below, to age 19, so the age check should
        // print age 19.
        Files.write(new File(folder, StandInServer.LENOVO_USERS).toPath(), "{\"10086\":19}".getBytes(StandardCharsets.UTF_8));
        StandInServer server = new StandInServer(folder);
        Bundle metaData = new Bundle();
        // Given as a string; a number would also work, since the meta-data is read as text.
        metaData.putString("lenovo_appId", "example-app-id");
        metaData.putString("drateno_sdk_mode", "online");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // The meta-data is installed first because the basic adapter reads it in onCreate.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ChannelAdapterBase channel = new ChannelAdapterLENOVO();
        System.out.println("channel: " + channel.getChannelCode() + " " + channel.getSDKVersion());
        AccountAdapterBase account = (AccountAdapterBase) channel.getAccountAdapterClass().getDeclaredConstructor().newInstance();
        PayAdapterBase pay = (PayAdapterBase) channel.getPayAdapterClass().getDeclaredConstructor().newInstance();
        channel.getUIAdapterClass().getDeclaredConstructor().newInstance();
        ((BasicAdapterBase) channel.getBasicAdapterClass().getDeclaredConstructor().newInstance()).onCreate(activity);
        account.login(activity, false, "", new ChannelSDKLoginCallback() {
            @Override
            public void onLogin(String uid, String token, String extra) {
                System.out.println("login token: " + token);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                System.out.println("login failed");
            }
        });
        // The Lenovo_uid in this JSON becomes the id that the age check looks up.
        account.saveLoginUserInfo(activity, new User(), "{\"Lenovo_uid\":\"10086\"}");
        final boolean[] answered = {false};
        // The answer is delivered on the main looper, so the loop below idles it until the
        // callback has run or about 20 seconds have passed.
        account.indentifyUser(activity, "", (result, errorCode, info) -> {
            System.out.println("age check: result " + result + ", age " + info.getAge());
            answered[0] = true;
        });
        for (int i = 0; i < 400 && !answered[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ChannelPayInfo payInfo = new ChannelPayInfo();
        payInfo.setOrderId("order-1");
        // Goes to the channel in cents, as 600, the same way 19.99 becomes 1999 in the channel
        // test.
        payInfo.setProductPrice(6.0);
        payInfo.setChannelFid("ware-1");
        // The callback runs before pay returns, so the result prints before the server stops.
        pay.pay(activity, payInfo, null, "", new User(), (result, errorCode, message) ->
                System.out.println("pay result: " + result + " (1 paid, 2 cancelled, 0 failed)"));
        server.stop();
    }
}
