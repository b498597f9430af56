package com.brinedor.applock.constants;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * JSON answers kept in the app's cache folder for a number of seconds, one file a key. The file
 * holds the expiry time on its first line and the JSON after it.
 */
public class JsonCache {

    private static JsonCache instance;
    private final File dir;

    private JsonCache(Context context) {
        dir = new File(context.getCacheDir(), "JsonCache");
        dir.mkdirs();
    }

    public static synchronized JsonCache get(Context context) {
        if (instance == null) {
            instance = new JsonCache(context.getApplicationContext());
        }
        return instance;
    }

    public void put(String key, JSONObject value, int seconds) {
        String text = (System.currentTimeMillis() + seconds * 1000L) + "\n" + value;
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The JSON stored under the key, or null when there is none or it has expired. */
    public JSONObject getAsJSONObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            String text = new String(bytes, StandardCharsets.UTF_8);
            int newline = text.indexOf('\n');
            if (System.currentTimeMillis() > Long.parseLong(text.substring(0, newline))) {
                file.delete();
                return null;
            }
            return new JSONObject(text.substring(newline + 1));
        } catch (IOException | JSONException | RuntimeException e) {
            return null;
        }
    }

    public void remove(String key) {
        file(key).delete();
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
