package com.brinedor.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads from server and theme JSON. A missing key, a value of another type or a null container
 * gives 0 for numbers and null for objects and arrays, so callers test the result instead of
 * catching.
 */
public class JsonUtils {

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static float getFloat(JSONObject json, String key) {
        return json == null ? 0f : (float) json.optDouble(key, 0);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }
}
