package com.brinedor.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.activity.UserInstallAppActivity;
import com.brinedor.applock.service.AppLockNoticeService;
import com.brinedor.applock.utils.PrefUtils;

/**
 * 开机广播和新安装应用广播的接收者
 * After a boot, the notice service shows its reminder once while the lock is not set up or is
 * switched off (the lock service itself is started by LockerApplication). A newly installed app
 * opens UserInstallAppActivity for it.
 */
public class BootInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            if (!PrefUtils.getBoolean(AppConstants.initSet, false)
                    || !PrefUtils.getBoolean(AppConstants.lockerOpenKey, true)) {
                PrefUtils.putBoolean(AppConstants.justBootCompleted, true);
                AppLockNoticeService.start(context);
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            context.startActivity(new Intent(context, UserInstallAppActivity.class)
                    .putExtra("pkg", intent.getData().getSchemeSpecificPart())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
