/*
 * Cycles the screen-off timeout through seven fixed steps from 15 seconds to 30 minutes, and
 * returns an icon for the current step. getTimeoutLevel rounds the stored timeout up to a step,
 * and cycleTimeout writes the next step. getTimeoutIcon maps the step to an icon. Both call
 * getTimeoutLevel fresh each time, so they agree on the step. Reads and writes go through the
 * system settings, and failures are only printed.
 */
package com.brinedor.swipe.network;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;

import com.brinedor.swipe.R;

public class ScreenTimeoutManager extends SettingBase {

    /**
     * Steps in milliseconds; each step also serves as the level code that getTimeoutLevel returns.
     */
    private static final int TIMEOUT_15_SECONDS = 15000;
    private static final int TIMEOUT_30_SECONDS = 30000;
    private static final int TIMEOUT_1_MINUTE   = 60000;
    private static final int TIMEOUT_2_MINUTES  = 120000;
    private static final int TIMEOUT_5_MINUTES  = 300000;
    private static final int TIMEOUT_10_MINUTES = 600000;
    private static final int TIMEOUT_30_MINUTES = 1800000;

    /**
     * Volatile for the double-checked creation in getInstance; the instance itself holds no state.
     */
    private static volatile ScreenTimeoutManager instance;
    public static ScreenTimeoutManager getInstance()
    {
        if(instance == null) {
            synchronized(ScreenTimeoutManager.class) {
                if(instance == null) {
                    instance = new ScreenTimeoutManager();
                }
            }
        }

        return instance;
    }

    private ScreenTimeoutManager() {
    }

    private int getScreenOffTimeout(Context context) {
        // Stays 0 when the read fails, and getTimeoutLevel treats 0 as out of range.
        int timeout = 0;
        try {
            timeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e){
            e.printStackTrace();
        }
        return timeout;
    }

    private void setScreenOffTimeout(int timeout, Context context) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rounds up to the smallest step not below the stored value, so 45000 ms gives
     * TIMEOUT_1_MINUTE and exactly 15000 gives TIMEOUT_15_SECONDS. Values of 0 or less, or above
     * 30 minutes, give -1.
     */
    public int getTimeoutLevel(Context context) {
        int i = getScreenOffTimeout(context);;

        if(0 < i && i <= TIMEOUT_15_SECONDS)				return TIMEOUT_15_SECONDS;
        else if(TIMEOUT_15_SECONDS < i && i <= TIMEOUT_30_SECONDS)	return TIMEOUT_30_SECONDS;
        else if(TIMEOUT_30_SECONDS < i && i <= TIMEOUT_1_MINUTE)	return TIMEOUT_1_MINUTE;
        else if(TIMEOUT_1_MINUTE < i && i <= TIMEOUT_2_MINUTES)		return TIMEOUT_2_MINUTES;
        else if(TIMEOUT_2_MINUTES < i && i <= TIMEOUT_5_MINUTES)	return TIMEOUT_5_MINUTES;
        else if(TIMEOUT_5_MINUTES < i && i <= TIMEOUT_10_MINUTES)	return TIMEOUT_10_MINUTES;
        else if(TIMEOUT_10_MINUTES < i && i <= TIMEOUT_30_MINUTES)	return TIMEOUT_30_MINUTES;
        else														return -1;
    }

    /**
     * Writes the step after the current one, wrapping from 30 minutes back to 15 seconds. With
     * 45000 stored, the level is one minute, so 120000 is written. A level of -1 matches no case,
     * and nothing is written.
     */
    public void cycleTimeout(Context context) {
        switch (getTimeoutLevel(context)) {
            case TIMEOUT_15_SECONDS:
                setScreenOffTimeout(TIMEOUT_30_SECONDS, context);
                break;
            case TIMEOUT_30_SECONDS:
                setScreenOffTimeout(TIMEOUT_1_MINUTE, context);
                break;
            case TIMEOUT_1_MINUTE:
                setScreenOffTimeout(TIMEOUT_2_MINUTES, context);
                break;
            case TIMEOUT_2_MINUTES:
                setScreenOffTimeout(TIMEOUT_5_MINUTES, context);
                break;
            case TIMEOUT_5_MINUTES:
                setScreenOffTimeout(TIMEOUT_10_MINUTES, context);
                break;
            case TIMEOUT_10_MINUTES:
                setScreenOffTimeout(TIMEOUT_30_MINUTES, context);
                break;
            case TIMEOUT_30_MINUTES:
                setScreenOffTimeout(TIMEOUT_15_SECONDS,context);
                break;
        }
    }

    /**
     * A level of -1, for an out-of-range timeout, falls back to the 15 second icon.
     */
    public BitmapDrawable getTimeoutIcon(Context context) {
        BitmapDrawable bd ;
        switch (getTimeoutLevel(context)) {
            case TIMEOUT_15_SECONDS:
                bd= (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_screen_timeout_15s);
                break;
            case TIMEOUT_30_SECONDS:
                bd= (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_screen_timeout_30s);
                break;
            case TIMEOUT_1_MINUTE:
                bd= (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_screen_timeout_60s);
                break;
            case TIMEOUT_2_MINUTES:
                bd= (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_screen_timeout_2m);
                break;
            case TIMEOUT_5_MINUTES:
                bd= (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_screen_timeout_5m);
                break;
            case TIMEOUT_10_MINUTES:
                bd= (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_screen_timeout_10m);
                break;
            case TIMEOUT_30_MINUTES:
                bd= (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_screen_timeout_30m);
                break;
            default:
                bd= (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_screen_timeout_15s);
                break;
        }
        return bd;

    }

}
