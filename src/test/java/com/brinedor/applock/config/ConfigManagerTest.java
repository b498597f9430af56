package com.brinedor.applock.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.utils.PrefUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        StubServer.start(served.getRoot());
    }

    private void serveConfig(String json) throws Exception {
        File file = new File(served.getRoot(), "cdn.dl.config-global.example/applocker/config.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fetchesConfigFromServerAndStoresIt() throws Exception {
        serveConfig("{\"status\":1,\"data\":{\"latest_version\":\"2.1.0\",\"theme_number\":12}}");

        ConfigManager manager = new ConfigManager();
        waitFor(() -> manager.getConfig() != null);

        assertEquals("2.1.0", manager.getConfig().getLatestVersion());
        assertEquals(12, manager.getConfig().getaThemeNumber());
        assertTrue(PrefUtils.getString(AppConstants.configJson, "").contains("\"theme_number\":12"));
    }

    @Test
    public void answerWithoutStatusOneKeepsTheCachedConfig() throws Exception {
        String cached = "{\"status\":1,\"data\":{\"latest_version\":\"1.5\",\"theme_number\":3}}";
        PrefUtils.putString(AppConstants.configJson, cached);
        serveConfig("{\"status\":0,\"data\":{\"latest_version\":\"9.9\",\"theme_number\":99}}");

        ConfigManager manager = new ConfigManager();
        assertEquals("1.5", manager.getConfig().getLatestVersion());
        waitFor(() -> false);

        assertEquals("1.5", manager.getConfig().getLatestVersion());
        assertEquals(cached, PrefUtils.getString(AppConstants.configJson, ""));
    }
}
