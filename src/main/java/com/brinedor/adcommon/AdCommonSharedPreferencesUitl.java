package com.brinedor.adcommon;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad library's preferences: ad settings and counters, user values, and the device ids, each
 * in its own file.
 */
public class AdCommonSharedPreferencesUitl {

    private static SharedPreferences prefs(Context context, String name) {
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferencesString(Context context, String key, String defValue) {
        return prefs(context, "adcommon").getString(key, defValue);
    }

    public static void setSharedPreferencesString(Context context, String key, String value) {
        prefs(context, "adcommon").edit().putString(key, value).apply();
    }

    public static int getSharedPreferencesInt(Context context, String key, int defValue) {
        return prefs(context, "adcommon").getInt(key, defValue);
    }

    public static void setSharedPreferencesInt(Context context, String key, int value) {
        prefs(context, "adcommon").edit().putInt(key, value).apply();
    }

    /**
     * Starts a new ad day: every platform's request counter of each given position goes back to 1
     * and the shared day stamp moves to now.
     */
    public static void resetDailyRequestTimes(Context context, Iterable<String> positions) {
        setUserDefaultLong(context, AdCommonConstants.FROM_PLATFOM, System.currentTimeMillis());
        String[] platforms = {AdCommonConstants.FROM_FACEBOOK, AdCommonConstants.FROM_BAIDU,
                AdCommonConstants.FROM_ADMOB, AdCommonConstants.FROM_YEAHMOBI, AdCommonConstants.FROM_ALTAMOB,
                AdCommonConstants.FROM_PROMOTION, AdCommonConstants.FROM_MOBVISTA, AdCommonConstants.FROM_MOPUB};
        for (String position : positions) {
            for (String platform : platforms) {
                setSharedPreferencesInt(context, platform + position, 1);
            }
        }
    }

    public static long getUserDefaultLong(Context context, String key, long defValue) {
        return prefs(context, "adcommon_user").getLong(key, defValue);
    }

    public static void setUserDefaultLong(Context context, String key, long value) {
        prefs(context, "adcommon_user").edit().putLong(key, value).apply();
    }

    public static String getUserDefaultString(Context context, String key, String defValue) {
        return prefs(context, "adcommon_user").getString(key, defValue);
    }

    public static void setUserDefaultString(Context context, String key, String value) {
        prefs(context, "adcommon_user").edit().putString(key, value).apply();
    }

    public static String getUserDefaultStringForUUID(Context context, String key, String defValue) {
        return prefs(context, "adcommon_uuid").getString(key, defValue);
    }

    public static void setUserDefaultStringForUUID(Context context, String key, String value) {
        prefs(context, "adcommon_uuid").edit().putString(key, value).apply();
    }
}
