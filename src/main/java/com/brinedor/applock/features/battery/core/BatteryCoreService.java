/*
 * Background service that shows the charging lock screen. onCreate reads the battery settings and
 * registers one receiver for screen, battery and app-specific setting broadcasts. onStartCommand
 * opens LockScreenActivity when the setting is on and the start intent carries a true
 * "power_state" extra, and each later screen-off does the same while the setting holds. The
 * setting broadcasts update the cached flags in place, and onDestroy clears isRunning, posts
 * "BatteryClose" and unregisters the receiver.
 */
package com.brinedor.applock.features.battery.core;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.brinedor.applock.constants.RxBus;
import com.brinedor.applock.constants.ThemeEvent;

import java.util.HashMap;

public class BatteryCoreService extends Service {

    private NotificationManager notificationManager;
    private boolean isScreenOn = true;
    private boolean isChargeNotifyEnabled = true;
    private boolean isTempNotifyEnabled = true;

    private BatteryConfig batteryHelper;

    private PowerBroadcastReceiver powerReceiver;



    /**
     * Cached copies of the settings. They start from BatteryPrefs and are then overwritten by the
     * matching broadcasts while the service runs.
     */
    private boolean showLockScreen;
    private boolean fullChargNotify;
    private boolean highTempNotify;
    private boolean lowPowerNotify;
    private boolean tempUnit;
    private boolean showNotify;

    /**
     * Static flag set in onStartCommand and cleared in onDestroy; startLockScreenActivity launches
     * nothing while it is false.
     */
    public static boolean isRunning = false;
    public static boolean isLockScreenShowing = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("BatteryCoreService", "onCreate: ");

        showNotify = BatteryPrefs.getSettingValue(getApplicationContext(), "showNotify");
        lowPowerNotify = BatteryPrefs.getSettingValue(getApplicationContext(), "lowPowerNotify");
        highTempNotify = BatteryPrefs.getSettingValue(getApplicationContext(), "highTempNotify");
        fullChargNotify = BatteryPrefs.getSettingValue(getApplicationContext(), "fullChargNotify");
        tempUnit = BatteryPrefs.getSettingValue(this, "tempUnit");

        batteryHelper = BatteryConfig.getInstance(getApplicationContext());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction("com.brinedor.battery.show.notifycation");
        intentFilter.addAction("com.brinedor.battery.lowpower.prompt");
        intentFilter.addAction("com.brinedor.battery.hightemp.prompt");
        intentFilter.addAction("com.brinedor.battery.fullcharg.prompt");
        intentFilter.addAction("com.brinedor.battery.temp.unit");
        intentFilter.addAction("com.brinedor.battery.lockscreen");

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        powerReceiver = new PowerBroadcastReceiver();

        // Registered at runtime because screen on and off broadcasts only reach receivers
        // registered this way.
        registerReceiver(powerReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("BatteryCoreService", "BatteryCoreService onStartCommand");
        isRunning = true;
        showLockScreen = BatteryPrefs.getSettingValue(this, "showLockScreen");
        if (showLockScreen) {
            // The base onStartCommand returns a sticky result, so the system may restart the
            // service with a null intent; the null check covers that case.
            if (intent != null && intent.hasExtra("power_state")) {
                boolean isConnect = intent.getBooleanExtra("power_state", false);
                if (isConnect) {
                    startLockScreenActivity(this);
                    Log.e("Ad2VP", "startLockScreen1");
                }
            }
        }
        return super.onStartCommand(intent, 1, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("BatteryCoreService", "BatteryCoreService onDestroy");

        isRunning = false;
        RxBus.getInstance().post(new ThemeEvent("BatteryClose"));
        if (powerReceiver != null)
            unregisterReceiver(powerReceiver);

    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 启动锁屏activity
     *
     * @param context Context
     */
    private void startLockScreenActivity(Context context) {
        try {
            //跟service的生命周期有关系.
            if (isRunning) {
                Intent i = new Intent(context, LockScreenActivity.class);
                // NEW_TASK is required to start an activity from a service context. CLEAR_TASK
                // removes any existing task of LockScreenActivity, so it opens fresh each time.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(i);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 电量电源改变器
     */
    class PowerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("BatteryCoreService", "BatteryCoreService PowerBroadcastReceiver onReceive");
            String action = intent.getAction();
            if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
                try {

                    HashMap<String, String> extra = new HashMap<>();

                    // The preference is read again on each screen-off rather than using the cached
                    // flag, so the latest stored value decides.
                    showLockScreen = BatteryPrefs.getSettingValue(context, "showLockScreen");

                    Log.e("LockScreenReceiver", "onReceive: "+intent.getAction()+",showlockscreen "+ showLockScreen);

                    if (showLockScreen) {
                        startLockScreenActivity(context);
                        Log.e("Ad2VP", "startLockScreen2");
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {

            } else if (action.equals("com.brinedor.battery.show.notifycation")) {
                showNotify = intent.getBooleanExtra("showNotify", true);
                if (!showNotify) {
                    // Notification 1000 is cancelled when notifications are switched off; the
                    // other flags below are only stored.
                    notificationManager.cancel(1000);
                }
            } else if (action.equals("com.brinedor.battery.temp.unit")) {
                boolean tempUnit = intent.getBooleanExtra("tempUnit",false);
                BatteryCoreService.this.tempUnit = tempUnit;
            } else if (action.equals("com.brinedor.battery.lowpower.prompt")) {
                lowPowerNotify = intent.getBooleanExtra("lowPowerNotify", false);
            } else if (action.equals("com.brinedor.battery.hightemp.prompt")) {
                highTempNotify = intent.getBooleanExtra("highTempNotify", false);
            } else if (action.equals("com.brinedor.battery.fullcharg.prompt")) {
                fullChargNotify = intent.getBooleanExtra("fullChargNotify", false);
            } else if (action.equals("com.brinedor.battery.lockscreen")) {
                // A missing extra turns the lock screen on, while the low-power, high-temperature,
                // full-charge and unit broadcasts default to false.
                showLockScreen = intent.getBooleanExtra("showLockScreen", true);
            }


        }


    }


}
