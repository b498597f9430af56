package com.brinedor.applock.features.applock;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer;

/**
 * Test helper: fills a fresh folder for the stand-in server (stubs/stubserver) with theme lists and
 * theme zips in the form the parsers read, and waits for the app's HTTP callbacks.
 */
public class ThemeServer {

    public static final String NUMBER_PAGE = "http://cdn.cmsapi.example/appLock/themes?type=number&limit=9&skip=";
    public static final String PATTERN_PAGE = "http://cdn.cmsapi.example/appLock/themes?type=pattern&limit=10&skip=";
    public static final String ZIPS = "http://cdn.dl.example/applocker/theme/zip/";

    private final File root;

    /** Serves target/theme-server, emptied first. */
    public ThemeServer() throws Exception {
        root = new File("target/theme-server");
        delete(root);
        root.mkdirs();
        StubServer.start(root);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }

    public ThemeServer put(String url, byte[] body) throws IOException {
        URI uri = URI.create(url);
        File file = new File(root, uri.getHost() + uri.getPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
        return this;
    }

    public ThemeServer put(String url, String json) throws IOException {
        return put(url, json.getBytes(StandardCharsets.UTF_8));
    }

    /** A list page: {"data":[{"id":..,"cateId":..,"zipUrl":..}, ...]} for the given ids. */
    public ThemeServer page(String url, int cateId, int... ids) throws IOException {
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 0; i < ids.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"id\":").append(ids[i]).append(",\"cateId\":").append(cateId)
                    .append(",\"title\":\"Theme ").append(ids[i]).append("\",\"zipUrl\":\"").append(ZIPS)
                    .append("theme_").append(ids[i]).append(".zip\"}");
        }
        return put(url, json.append("]}").toString());
    }

    /** A number theme zip: conf.json with ten key images and a delete key, as NumberThemeParser reads it. */
    public ThemeServer numberZip(int themeId) throws IOException {
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            keys.append(i > 0 ? "," : "").append("{\"defaultbgfilePath\":\"key.png\",\"selectedbgfilePath\":\"key.png\"}");
        }
        String conf = "{\"themeId\":" + themeId + ",\"cateId\":0,\"iconUrl\":\"icon.png\",\"version\":\"1\","
                + "\"numberInfo\":{\"indicatorInfos\":[{\"isColorFilter\":true},{\"isColorFilter\":true},"
                + "{\"isColorFilter\":true},{\"isColorFilter\":true}],\"numberInfos\":[" + keys + "],"
                + "\"cancelNormalfilePath\":\"key.png\",\"cancelPressfilePath\":\"key.png\","
                + "\"tipTextColor\":{\"R\":255,\"G\":0,\"B\":0,\"alpha\":255}}}";
        return zip(themeId, conf);
    }

    /** A pattern theme zip: conf.json naming its cell images, as PatternThemeParser reads it. */
    public ThemeServer patternZip(int themeId) throws IOException {
        return zip(themeId, "{\"themeId\":" + themeId + ",\"numberInfo\":{\"defaultbgfilePath\":\"key.png\","
                + "\"selectedbgfilePath\":\"key.png\"}}");
    }

    /** The theme's zip: its conf.json with the one image that it names, and the icon. */
    private ThemeServer zip(int themeId, String conf) throws IOException {
        byte[] key = Files.readAllBytes(Paths.get("src/main/assets/theme_1/num_1_bg.png"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("conf.json"));
            zip.write(conf.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("key.png"));
            zip.write(key);
            zip.putNextEntry(new ZipEntry("icon.png"));
            zip.write(key);
        }
        return put(ZIPS + "theme_" + themeId + ".zip", bytes.toByteArray());
    }

    /** Runs the main looper until the condition holds (the HTTP clients answer on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }
}
