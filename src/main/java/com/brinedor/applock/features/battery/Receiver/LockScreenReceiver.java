/*
 * Reacts to the charger being plugged in or pulled out. On plug-in it records the connected state
 * and logs whether a home screen app is in front. It then starts BatteryCoreService to show the
 * charging lock screen, or, when that setting is off, stops the service and registers a one-shot
 * battery listener that may post a reminder notification. On unplug it clears the state, stops the
 * service and posts a "BatteryClose" event on RxBus. batteryLevel and batteryScale are written by
 * the inner listener and read right after by handleBatteryLevel, so they only hold values from the
 * latest battery broadcast.
 */
package com.brinedor.applock.features.battery.Receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.crashlytics.android.Crashlytics;
import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.RxBus;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.battery.core.BatteryCoreService;
import com.brinedor.applock.features.battery.core.BatteryPrefs;
import com.brinedor.applock.receiver.NotificationReceiver;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 电量预测锁屏接收器
 * <br />接受充电和断开充电的消息.
 */
public class LockScreenReceiver extends BroadcastReceiver {


    /**
     * Raw charge reading from the battery broadcast, kept in fields so handleBatteryLevel can read
     * what the inner listener just stored.
     */
    private int batteryLevel;
    private int batteryScale;

    /**
     * Held so handleBatteryLevel can unregister the same instance that was registered on the
     * application context.
     */
    BatteryLevelReceiver batteryLevelReceiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {

            // Recorded before the setting check, so the connected state is saved whether or not
            // the lock screen is enabled.
            BatteryPrefs.putTempBoolean("POWERCONNECTSTATE", true, context);
            BatteryPrefs.reportChargeLockState(context);

            boolean isHome = isHomeForeground(context);

            HashMap<String, String> analyticMaps = new HashMap<>();

            if (isHome) {
                analyticMaps.put("isHome", "true");
            } else {
                analyticMaps.put("isHome", "false");
            }

            Analytics.logEvent("ChargeLockState", analyticMaps);


            // With the setting off, the service is stopped in case it is still running, and the
            // battery level decides whether to post a reminder instead.
            boolean showLockScreen = BatteryPrefs.getSettingValue(context, "showLockScreen");
            if (!showLockScreen) {
                context.stopService(new Intent(context, BatteryCoreService.class));

                //注册监听器
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                batteryLevelReceiver = new BatteryLevelReceiver();

                try {
                    // Registered on the application context rather than the receiver's context;
                    // ACTION_BATTERY_CHANGED is sticky, so the current reading is normally
                    // delivered right away.
                    LockerApplication.getInstance().registerReceiver(batteryLevelReceiver, intentFilter);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Returning here keeps the service from being started below.
                return;
            }
            Intent batteryCoreService = new Intent(context, BatteryCoreService.class);
            // True unless a call is ringing or in progress. The service opens the lock screen only when this
            // is true.
            batteryCoreService.putExtra("power_state", !isPhoneCallActive(context));
            context.startService(batteryCoreService);
        } else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
            BatteryPrefs.putTempBoolean("POWERCONNECTSTATE", false, context);
            // Stopping a running service also runs its onDestroy, which posts the same
            // BatteryClose event as the line below.
            Intent batteryCoreService = new Intent(context, BatteryCoreService.class);
            context.stopService(batteryCoreService);

            RxBus.getInstance().post(new ThemeEvent("BatteryClose"));
        }
    }

    /**
     * One-shot listener: on its first battery broadcast it stores the reading and hands off to
     * handleBatteryLevel, which unregisters it.
     */
    class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                batteryLevel = intent.getIntExtra("level", 0);//获得当前电量
                batteryScale = intent.getIntExtra("scale", 100);//获得手机总电量

                System.out.println("Battery  没有达到要求onReceiveReceiverol");
                handleBatteryLevel(context);
            }
        }
    }

    /**
     * Turns the reading into a percentage and posts the reminder at 40% or below. For example,
     * level 30 of scale 100 gives 30, so the push is attempted; level 150 of scale 300 gives 50,
     * so nothing is shown. A negative level or a zero scale leaves -1 and skips the push. The
     * listener is unregistered afterwards either way, so only one reading is acted on.
     */
    private void handleBatteryLevel(Context context) {
        int level = -1;
        if (batteryLevel >= 0 && batteryScale > 0) {
            level = batteryLevel * 100 / batteryScale;
        }

        if (level != -1) {
            if (level <= 40) {
                showChargingPush(context);
            }
        }


        try {
            LockerApplication.getInstance().unregisterReceiver(batteryLevelReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 充电推送
     */
    public void showChargingPush(Context context) {
        // 通知栏通知
        String mModel = "";
        // Models with no name, or whose uppercase name contains NEXUS or MOTO, get no
        // notification.
        try {
            mModel = android.os.Build.MODEL.toUpperCase();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(mModel)) {
            return;
        } else if (mModel.contains("NEXUS") || mModel.contains("MOTO")) {
            return;
        }

        // 如果已经推送过了，2天内不再推送
        long aTime = PrefUtils.getLong(AppConstants.chargeLockscreenTime, 0);
        // The window is 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, which fits in an int. With no
        // time stored yet the first push goes out.
        if (System.currentTimeMillis() - aTime < 2 * 24 * 60 * 60 * 1000) {
            System.out.println("Battery  return");
            return;
        }

        // The timestamp is saved before the count check. Once the count passes 2, each later call
        // still restarts the two-day window but returns early. The first push makes the count 1
        // and the second makes it 2; the third attempt makes it 3 and stops, so at most two pushes
        // are ever posted.
        PrefUtils.putLong(AppConstants.chargeLockscreenTime, System.currentTimeMillis());
        int pushTime = PrefUtils.getInt(AppConstants.chargPopupTime, 0) + 1;
        PrefUtils.putInt(AppConstants.chargPopupTime, pushTime);
        if (PrefUtils.getInt(AppConstants.chargPopupTime, 0) > 2) {
            return;
        }

        try {
            Analytics.logEvent("LocalPushService_电屏保本地推送");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(context,
                NotificationReceiver.class);
        intent.setAction("LOCAL_NOTIFICATION_CLICKED_CHARG_RUN");
        intent.putExtra("type", 11);
        // Request code 0 is shared with the delete intent, but the different actions make them
        // separate PendingIntents. FLAG_CANCEL_CURRENT replaces any earlier click intent with this
        // one.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Intent delIntent = new Intent(context,
                NotificationReceiver.class);
        delIntent.setAction("notification_cancelled_charg");
        delIntent.putExtra("type", 11);
        PendingIntent n11 = PendingIntent.getBroadcast(context, 0,
                delIntent, PendingIntent.FLAG_ONE_SHOT);

        try {
            RemoteViews customMsgView = new RemoteViews(context.getPackageName(), R.layout.view_charging_push);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    context);
            // setDefaults(-1) is Notification.DEFAULT_ALL, which turns on the default sound,
            // vibration and lights.
            mBuilder.setSmallIcon(R.drawable.icon_statusbar)
                    .setLargeIcon(
                            BitmapFactory.decodeResource(
                                    context.getResources(),
                                    R.drawable.icon))
                    .setContentTitle(context.getString(R.string.my_app_name))
                    .setAutoCancel(true)
                    .setContent(customMsgView)
                    .setContentIntent(pIntent)
                    .setDeleteIntent(n11).setDefaults(-1);

            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 11 matches the "type" extra, and cancelling first removes any earlier copy before
            // the new one is posted. Any exception while building or posting ends the method with
            // no notification and nothing logged.
            mNotificationManager.cancel(11);

            mNotificationManager.notify( 11,
                    mBuilder.build());
        } catch (Throwable e) {
        }

    }


    /**
     * Reports true while the phone is ringing or a call is in progress, and
     * errors are logged and treated as no call.
     */
    public static boolean isPhoneCallActive(Context context) {
        boolean result = false;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int mode = tm.getCallState();
            if (mode == TelephonyManager.CALL_STATE_RINGING || mode == TelephonyManager.CALL_STATE_OFFHOOK) {
                //响铃
                result = true;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            Crashlytics.logException(t);
        }
        return result;
    }

    private static List<String> getLauncherPackages(Context context) {
        List<String> mHomceLaunchers = new ArrayList<>();

        PackageManager localPackageManager = context.getPackageManager();
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.HOME");
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only home activities that handle the
        // default intent are collected. The list can hold a package more than once.
        for (ResolveInfo localResolveInfo : localPackageManager.queryIntentActivities(localIntent, 65536)) {
            mHomceLaunchers.add(localResolveInfo.activityInfo.packageName);
        }
        return mHomceLaunchers;
    }

    public static boolean isHomeForeground(Context context) {
        try {
            List<String> mHomceLaunchers = getLauncherPackages(context);

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // Below API 21 the top task's package is checked directly. If that throws or yields no
            // component, the process check below runs instead.
            if (Build.VERSION.SDK_INT < 21) {
                try {
                    ComponentName cn = null;
                    cn = activityManager.getRunningTasks(1).get(0).topActivity;
                    if (null != cn) {
                        String packageName = cn.getPackageName();
                        return mHomceLaunchers.contains(packageName);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }


            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes.size() > 0) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo process = iterator.next();
                    // Importance 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND. Matching
                    // process names against package names only succeeds when a launcher's process
                    // is named after its package. An empty process list, or any exception such as
                    // a null list, ends at false.
                    if ((process.importance == 100) && mHomceLaunchers.contains(process.processName)) {
                        return true;
                    }
                }
                return false;
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }


}
