/*
 * Keeps a background service running to post a reminder notification about the app lock, with a
 * screen on/off receiver registered for the service's lifetime. start() launches it and resets a
 * stored reminder count. onCreate registers the receiver, and if a stored just-booted flag is set,
 * it clears that flag and posts the notification at once. After that, each screen-on broadcast
 * reposts the notification when more than three days have passed since the timestamp that
 * showNotification saves in preferences, so posting and the receiver share state only through that
 * preference. onDestroy unregisters the receiver and closes the analytics session opened in
 * onCreate.
 */
package com.brinedor.applock.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.flurry.android.FlurryAgent;
import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.receiver.NotificationReceiver;
import com.brinedor.applock.utils.LogUtils;
import com.brinedor.applock.utils.PrefUtils;

//通知栏提醒程序
public class AppLockNoticeService extends Service {

    private static AppLockNoticeService instance = null;

    /**
     * Created once in registerScreenReceiver and unregistered in onDestroy; null means it is not
     * registered yet.
     */
    private BroadcastReceiver screenReceiver;

    public AppLockNoticeService() {
        screenReceiver = null;
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Only a start intent carrying the stop action ends the service here; a null intent, which
        // the system passes on a sticky restart, falls through and keeps the service running.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("stopAppLockNoticeService")) {

            stopSelf();

        }


        return super.onStartCommand(intent, 1, startId);

    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AppLockNoticeService.class);
        context.startService(intent);

        //记录当前提醒次数
        PrefUtils.putInt(AppConstants.cancelNoticeCount, 0);
    }

    /**
     * Asks the system to stop the service; the action set here is the same string that
     * onStartCommand checks for.
     */
    public static void stop(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AppLockNoticeService.class);
        intent.setAction("stopAppLockNoticeService");
        context.stopService(intent);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Screen on/off broadcasts reach only receivers registered at runtime, so the receiver is
        // tied to this service and not declared in the manifest.
        registerScreenReceiver();

        //监听开机广播,show notification
        if (PrefUtils.getBoolean(AppConstants.justBootCompleted, false)) {
            // The flag is cleared before posting, so each time the flag is set, the boot-time
            // notification appears only once.
            PrefUtils.putBoolean(AppConstants.justBootCompleted, false);
            showNotification();
        }

        LogUtils.d("AppLockNoticeService", "AppLockNoticeService开启");

        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("startNoticeService_通知栏服务启动");


    }


    private void registerScreenReceiver() {
        if (screenReceiver == null) {

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.setPriority(1000);

            intentFilter.addAction(Intent.ACTION_SCREEN_ON); //开屏
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);//锁屏

            screenReceiver = new ScreenStateReceiver();
            registerReceiver(screenReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(screenReceiver);
        LogUtils.d("AppLockNoticeService", "AppLockNoticeService结束");
        FlurryAgent.logEvent("stopNoticeService_通知栏服务结束");
        FlurryAgent.onEndSession(this);

    }

    /**
     * Posts notification id 1, which replaces any earlier notification with that id, and records
     * the post time that ScreenStateReceiver compares against.
     */
    public void showNotification() {
        Intent clickIntent = new Intent(this, NotificationReceiver.class);
        clickIntent.setAction("notification_clicked");
        clickIntent.putExtra("type", 1);


        // The click and delete intents share request code 0 but differ in action, so they resolve
        // to two separate PendingIntents; FLAG_ONE_SHOT lets each one be sent only once.
        PendingIntent pendingClickIntent = PendingIntent.getBroadcast(this, 0, clickIntent, PendingIntent.FLAG_ONE_SHOT);

        Intent cancelIntent = new Intent(this, NotificationReceiver.class);
        cancelIntent.setAction("notification_cancelled");
        cancelIntent.putExtra("type", 1);
        PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_locker))
                .setSmallIcon(R.drawable.icon_statusbar)
                .setContentTitle(getString(R.string.my_app_name))
                .setContentIntent(pendingClickIntent)
                .setDeleteIntent(pendingCancelIntent);


        // The text depends on the stored initSet flag: users who have finished setup get the
        // service-off wording, and the rest are prompted to finish setup.
        if (PrefUtils.getBoolean(AppConstants.initSet, false)) { //已设置
            builder.setTicker(getString(R.string.applock_service_off)).setContentText(getString(R.string.notice_click));
        } else {   //没有设置过也提醒

            builder.setTicker(getString(R.string.applock_to_init)).setContentText(getString(R.string.notice_click_toInit));
        }


        Notification notice = builder.build();
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.notify(1, notice);

        // Saved after notify, so the three-day window counts from this post.
        PrefUtils.putLong(AppConstants.noticeShowTimeStamp, System.currentTimeMillis());
    }


    /**
     * A non-static inner class, so it can call the enclosing service's showNotification.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // On screen-on, the time since the last post is compared with 3*24*60*60*1000 =
            // 259,200,000 ms, which fits in an int. With no stored timestamp the default 0 makes
            // the gap huge, so the first screen-on always posts.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){

                //判断是否需要通知栏提醒
                if (System.currentTimeMillis() - PrefUtils.getLong(AppConstants.noticeShowTimeStamp, 0l) > 3 * 24 * 60 * 60 * 1000) {  //三天前提醒过了,现在需要再提醒
                    showNotification();
                }

            } else  if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) { //锁屏

            }
        }
    }
}
