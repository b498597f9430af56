package com.brinedor.applock.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.utils.PrefUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * The app config against the stand-in server (its fetch and store is tested through the lock
 * window, in AppLockViewAdTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void answerWithoutStatusOneKeepsTheCachedConfig() throws Exception {
        String cached = "{\"status\":1,\"data\":{\"latest_version\":\"1.5\",\"theme_number\":3}}";
        PrefUtils.putString(AppConstants.configJson, cached);
        File file = new File(served.getRoot(), "cdn.dl.config-global.example/applocker/config.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "{\"status\":0,\"data\":{\"latest_version\":\"9.9\",\"theme_number\":99}}"
                .getBytes(StandardCharsets.UTF_8));
        StubServer.start(served.getRoot());

        ConfigManager manager = new ConfigManager();
        assertEquals("1.5", manager.getConfig().getLatestVersion());
        // The local server answers within this time.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("1.5", manager.getConfig().getLatestVersion());
        assertEquals(cached, PrefUtils.getString(AppConstants.configJson, ""));
    }
}
