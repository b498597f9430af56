// Stand-in for trinea android-common's JSONUtils, which no registry serves: typed reads from a
// JSONObject that give the default when the object is null, the key is missing or the value has
// another type.
package cn.trinea.android.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JSONUtils {
    private JSONUtils() {
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static double getDouble(JSONObject json, String key, double defaultValue) {
        return json == null ? defaultValue : json.optDouble(key, defaultValue);
    }

    public static boolean getBoolean(JSONObject json, String key, Boolean defaultValue) {
        return json == null ? defaultValue : json.optBoolean(key, defaultValue);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return json == null || json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        JSONObject value = json == null ? null : json.optJSONObject(key);
        return value == null ? defaultValue : value;
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        JSONArray value = json == null ? null : json.optJSONArray(key);
        return value == null ? defaultValue : value;
    }
}
