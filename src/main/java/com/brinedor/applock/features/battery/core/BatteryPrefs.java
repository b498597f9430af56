/*
 * Stores the battery lock screen's boolean settings in the "battery_setting" preferences file, and
 * keeps small booleans, ints and longs in a separate "sysconfigTEMP" file. Readers apply a default
 * per key. For the lock-screen flag, the stored value is combined with
 * ChargeFlagManager.checkEnabled. reportChargeLockState sends that same combination to Analytics
 * as one of three states. Every writer uses apply, so disk writes are queued asynchronously while
 * later reads in the same process already see the new value.
 */
package com.brinedor.applock.features.battery.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.brinedor.applock.utils.Analytics;

import java.util.HashMap;

public class BatteryPrefs {

    /**
     * Keys "tempUnit" (exact case) and "showLockScreen" (any case) default to false when unset,
     * and every other key defaults to true. The lock-screen key is then also gated by
     * ChargeFlagManager.checkEnabled, so a stored true still returns false when that check fails.
     * A null key throws NullPointerException at the equalsIgnoreCase call.
     */
    public static boolean getSettingValue(Context context, String key) {
        SharedPreferences pre = context.getSharedPreferences("battery_setting", Context.MODE_MULTI_PROCESS);
        boolean isOpen;
        if ("tempUnit".equals(key) || key.equalsIgnoreCase("showLockScreen"))
            isOpen = pre.getBoolean(key, false);
        else
            isOpen = pre.getBoolean(key, true);
        if (key.equalsIgnoreCase("showLockScreen")) {
            isOpen = isOpen && ChargeFlagManager.checkEnabled(context);
        }
        return isOpen;
    }

    /**
     * Returns only the stored "showLockScreen" flag, default false, without the ChargeFlagManager
     * gate that getSettingValue applies.
     */
    public static boolean isLockScreenEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("battery_setting", Context.MODE_MULTI_PROCESS);
        boolean isOpen = sp.getBoolean("showLockScreen", false);
        return isOpen;
    }

    /**
     * Maps the pair (checkEnabled, stored flag) to one event value. checkEnabled false gives
     * "OtherExist" whatever is stored; otherwise a stored true gives "Open" and false gives
     * "close". Any Throwable is caught and printed, so reporting never passes a failure back to
     * the caller.
     */
    public static void reportChargeLockState(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences("battery_setting", Context.MODE_MULTI_PROCESS);
            boolean isOpen = sp.getBoolean("showLockScreen", false);

            HashMap<String, String> map = new HashMap<>();
            boolean b = ChargeFlagManager.checkEnabled(context);
            if (b) {
                if (isOpen) {
                    Log.e("AdCommonSharedPreferencesUitl", "setChargeLockStateEvent: Open");
                    map.put("state", "Open");
                } else {
                    Log.e("AdCommonSharedPreferencesUitl", "setChargeLockStateEvent: close");
                    map.put("state", "close");
                }
            } else {
                Log.e("AdCommonSharedPreferencesUitl", "setChargeLockStateEvent: otherexist");
                map.put("state", "OtherExist");
            }
            Analytics.logEvent("ChargeLockState_v1", map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * apply queues the disk write asynchronously and reports no success or failure.
     */
    public static void setSettingValue(Context context, String key, boolean status) {
        SharedPreferences.Editor editor = context.getSharedPreferences("battery_setting", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(key, status);
        editor.apply();

    }

    /**
     * LockScreenActivity calls this with false each time it sets up its views, and exceptions are
     * only printed.
     */
    public static void setFirstUseLockScreen(Context context, boolean status) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("battery_setting", Context.MODE_MULTI_PROCESS).edit();
            editor.putBoolean("first_use_lock_screen", status);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The temp file is separate from "battery_setting"; LockScreenActivity keeps "EnterTime",
     * "battery_remain" and "showLogo" here.
     */
    public static SharedPreferences getTempPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("sysconfigTEMP",
                Context.MODE_APPEND);
        return prefs;
    }

    public static boolean getTempBoolean(String option, boolean defaultValue, Context context) {
        SharedPreferences prefs = getTempPrefs(context);
        return prefs.getBoolean(option, defaultValue);
    }

    public static void putTempBoolean(String option, boolean value, Context context) {
        SharedPreferences prefs = getTempPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(option, value);
        editor.apply();
    }

    public static int getTempInt(String option, int defaultValue,
                                 Context context) {
        SharedPreferences prefs = getTempPrefs(context);
        return prefs.getInt(option, defaultValue);
    }

    public static void putTempInt(String option, int value, Context context) {
        SharedPreferences prefs = getTempPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(option, value);
        editor.apply();
    }

    public static long getTempLong(String option, long defaultValue,
            Context context) {
        SharedPreferences prefs = getTempPrefs(context);
        return prefs.getLong(option, defaultValue);
    }

    public static void putTempLong(String option, long value, Context context) {
        SharedPreferences prefs = getTempPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(option, value);
        editor.apply();
    }
}
