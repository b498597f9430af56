package com.brinedor.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.battery.core.BatteryCoreService;
import com.brinedor.applock.features.battery.core.BatteryPrefs;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.PrefUtils;

/**
 * 通知栏点击/删除的接收者
 * AppLockNoticeService (type 1) and LockScreenReceiver (type 11) send their notices' click and
 * delete intents here.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int type = intent.getIntExtra("type", 0);
        if ("notification_clicked".equals(action)) {
            // 打开应用: the launcher screen goes on to the main screen once set up
            Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
            Analytics.logEvent("Notification_clicked", "type", type);
        } else if ("notification_cancelled".equals(action)) {
            // 记录用户划掉提醒的次数, AppLockNoticeService.start resets it
            PrefUtils.putInt(AppConstants.cancelNoticeCount,
                    PrefUtils.getInt(AppConstants.cancelNoticeCount, 0) + 1);
            Analytics.logEvent("Notification_cancelled", "type", type);
        } else if ("LOCAL_NOTIFICATION_CLICKED_CHARG_RUN".equals(action)) {
            // 开启充电锁屏, and open it at once while the power is still connected
            BatteryPrefs.setSettingValue(context, "showLockScreen", true);
            if (BatteryPrefs.getTempBoolean("POWERCONNECTSTATE", false, context)) {
                context.startService(new Intent(context, BatteryCoreService.class)
                        .putExtra("power_state", true));
            }
            Analytics.logEvent("Notification_clicked", "type", type);
        } else if ("notification_cancelled_charg".equals(action)) {
            Analytics.logEvent("Notification_cancelled", "type", type);
        }
    }
}
