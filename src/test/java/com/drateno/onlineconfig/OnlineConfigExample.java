/*
 * Runs one game launch against a StandInServer. It writes a config file under the name the server
 * looks up for the app key. It then calls init, initConfig and getOnlineConfig in that order and
 * prints the code, the JSON and one parameter.
 */
package com.drateno.onlineconfig;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays a game's part against the stand-in config server: mvn -B test -Dtest=OnlineConfigExample
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigExample {

    @Test
    public void run() throws Exception {
        String appKey = "example-app-key";
        File folder = Files.createTempDirectory("standin").toFile();
        String appConfig = "{\"data_identifer\":\"1\",\"data\":{\"welcome\":\"Hello\",\"max_level\":\"30\"}}";
        // The file name is the MD5 of the app key plus .json, which is how the server finds this
        // app's config.
        Files.write(new File(folder, MD5EncodeUtil.MD5Encode(appKey) + ".json").toPath(), appConfig.getBytes(StandardCharsets.UTF_8));
        StandInServer server = new StandInServer(folder);
        try {
            // The game's manifest gives its version name.
            Application app = RuntimeEnvironment.getApplication();
            // The version name is needed for the request's sign to match; without one the server
            // refuses the request.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";

            Yodo1OnlineConfig config = Yodo1OnlineConfig.getInstance();
            config.init(app, appKey);
            config.initConfig(app);
            final CountDownLatch done = new CountDownLatch(1);
            config.getOnlineConfig((code, json) -> {
                System.out.println("code: " + code);
                System.out.println("json: " + json);
                done.countDown();
            });
            // await's result is ignored, so after 30 seconds the example goes on even if the
            // listener never ran.
            done.await(30, TimeUnit.SECONDS);
            // Reads the stored data: with the served file this prints 30; without it, the default
            // none.
            System.out.println("max_level: " + config.getConfigParam("max_level", "none"));
        } finally {
            server.stop();
        }
    }
}
