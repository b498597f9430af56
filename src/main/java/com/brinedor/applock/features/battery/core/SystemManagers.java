/*
 * Keeps one process-wide instance that looks up the Wi-Fi, location and audio system services once
 * and holds them together with the context used to fetch them.
 */
package com.brinedor.applock.features.battery.core;

import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

public class SystemManagers {
    private static SystemManagers instance;

    private Context context;
    private WifiManager wifiManager;
    private LocationManager locationManager;
    private final AudioManager audioManager;

    /**
     * Only the first caller's context is used and kept; contexts passed on later calls are
     * ignored.
     */
    public static SystemManagers getInstance(Context context) {
        if (instance == null) {
            instance = new SystemManagers(context);
        }
        return instance;
    }

    private SystemManagers(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }
}
