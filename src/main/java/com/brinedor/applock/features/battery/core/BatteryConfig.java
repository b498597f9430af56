/*
 * Holds fixed charge weights, thresholds and minute limits in one process-wide instance, which
 * also sets up the SystemManagers singleton when it is first created.
 */
package com.brinedor.applock.features.battery.core;

import android.content.Context;

public class BatteryConfig {
    final double fastChargeWeight = 0.75;
    final double slowChargeWeight = 0.25;
    final double continuousWeight = 0.65;
    final double fullChargeWeight = 0.75;
    final double trickleWeight = 0.65;
    final double lowThreshold = 0.48;
    final double minThreshold=0.41;

    private SystemManagers systemManagers;


    private final int speedMaxMinutes = 800;
    private final int trickleMaxMinutes = 1600;


    private static BatteryConfig instance;
    private static Context appContext;
    /**
     * Each call replaces the stored context, but only the first call's context reaches the
     * constructor and SystemManagers.
     */
    public static BatteryConfig getInstance(Context context) {
        appContext = context;
        if(instance==null){
            instance=new BatteryConfig(appContext);
        }
        return instance;
    }

    private BatteryConfig(Context context) {
        systemManagers = SystemManagers.getInstance(context);
    }
}
