/*
 * Shows a splash screen and makes sure the app may draw over other apps before it moves on. On API
 * 23 and later, onCreate opens the system overlay settings when permission is missing, and
 * otherwise schedules the launch. onResume runs after onCreate and after each return from
 * settings, and checks again. If permission is granted, it schedules the launch. If not, it shows
 * a RequestAlertDialog whose OK button reopens settings and whose cancel button closes the splash.
 * The launch waits 1000 ms, starts SwipeService when the "swipe_toogle" preference is true (true
 * by default), opens SwipeSettingActivity and finishes. launchScheduled makes sure this happens
 * once even when both callbacks request it.
 */
package com.brinedor.swipe.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.brinedor.applock.features.applock.activity.SwipeSettingActivity;
import com.brinedor.swipe.R;
import com.brinedor.swipe.settings.SwipePreferences;
import com.brinedor.swipe.service.SwipeService;

/**
 * 上滑用户界面 -- 第一个界面
 *
 */
public class SplashActivity extends Activity {

    private final int requestCode = 1;

    /**
     * Holds the dialog currently shown, so the next onResume can dismiss it before it creates a
     * new one.
     */
    RequestAlertDialog alertDialog;

    // onCreate and onResume can both ask for the launch; only the first one schedules it.
    private boolean launchScheduled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载启动界面
        setContentView(R.layout.activity_splash);

        // 检测是否是模拟器
        if (isEmulator(getApplicationContext())) {
        }

        // 检测权限

        // 判断系统版本是否是6.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0及以上系统
            // 判断是否已经获得弹出窗口权限
            boolean canDraw = Settings.canDrawOverlays(this);
            // From API 23 on, the overlay permission is asked for. Earlier versions launch
            // straight away.
            if (!canDraw) {//还没获得权限
                // 请求获得弹出窗口权限
                requestOverlayPermission();
            } else {
                // 已经获得弹出窗口权限，可以打开主界面
                // 1秒后启动上滑和设置界面
                launchSwipeAfterDelay();
            }
        } else {// 6.0以下无需请求权限
            // 1秒后启动上滑和设置界面
            launchSwipeAfterDelay();
        }
    }

    /**
     * 请求弹出窗口权限
     */
    private void requestOverlayPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The "package:" URI opens the overlay settings page for this app instead of the general
        // list.
        intent.setData(Uri.parse("package:" + getPackageName()));
        // 在新的Task中打开设置界面
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 结束启动界面
     */
    private void finishSplash() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below API 23, onResume does nothing, and the launch scheduled in onCreate is the only
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canDraw = Settings.canDrawOverlays(this);
            if (canDraw) {
                // 权限开启了，可以操作
                // 1秒后启动上滑和设置界面
                launchSwipeAfterDelay();
            } else {
                // 启动自定义权限请求对话框
                // The dialog from an earlier resume is closed first, so only one is shown.
                if (alertDialog != null) {
                    alertDialog.dismissDialog();
                }
                alertDialog = new RequestAlertDialog(this);
                alertDialog.setTitle(getString(R.string.request_windows_title))
                        .setContent(getString(R.string.request_windows_content))
                        .setOkText(getString(R.string.request_windows_pos))
                        .setCancelText(getString(R.string.request_windows_nev))
                        .setOkListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 前往设置开启权限
                                requestOverlayPermission();
                                // The settings screen opens first, and then this dialog closes;
                                // the next onResume checks the permission again.
                                alertDialog.dismissDialog();
                            }
                        }).setCancelListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Cancelling closes the splash without launching anything, since
                                // no launch was scheduled while permission was missing.
                                finishSplash();
                                alertDialog.dismissDialog();
                            }
                        }).showDialog();
            }
        }
    }

    private void launchSwipeAfterDelay() {
        // The second request, for example from onResume right after onCreate, returns here, so the
        // service and settings screen start only once.
        if (launchScheduled) {
            return;
        }
        launchScheduled = true;
        // 迟延1秒 启动上滑
        Handler handler = new Handler();
        // A Handler created on the main thread posts the Runnable back to that thread after 1000
        // ms, so starting activities inside it is done on the UI thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 上滑打开、关闭功能
                if (SwipePreferences.getInstance(getBaseContext()).getBoolean(
                        "swipe_toogle", true)) {
                    // 启动上滑服务
                    startService(new Intent(getBaseContext(), SwipeService.class));
                }

                // 启动设置界面
                Intent setting = new Intent(getBaseContext(), SwipeSettingActivity.class);
                startActivity(setting);

                // Finishing the splash keeps it out of the back stack, so pressing back in the
                // settings screen does not return to it.
                finish();
            }
        }, 1000);
    }

    /**
     * Returns true when the telephony device ID equals the fixed value tested below, or when
     * Build.MODEL is "sdk" or "google_sdk". Any exception thrown while reading these values is
     * printed and gives false.
     */
    boolean isEmulator(Context context) {
        boolean tmDevice, androidId;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String tmDeviceId = tm.getDeviceId();
            tmDevice = (null != tmDeviceId) && (tmDeviceId.equals("000000000000000"));
            androidId = (
                    Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk")
            );
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // 判断可疑ID、已知的模拟器 etc
        return tmDevice || androidId;
    }
}
