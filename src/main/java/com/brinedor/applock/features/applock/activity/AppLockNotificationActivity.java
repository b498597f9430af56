/*
 * Guides the user through two setup steps, usage access and overlay permission, and moves on to
 * the main screen once both are satisfied. Each resume re-checks the permissions. If either is
 * still missing, the two clickable rows are set up, and a row is hidden when its permission is
 * already present. Otherwise onGuideFinished marks setup done, starts the main screen, posts
 * "Guide_finished" and launches the lock service shortly after. Clicking a row opens the system
 * settings, followed by either a delayed tip screen or an overlay window. An EventBus
 * subscription, registered in onCreate and released in onDestroy, lets an overlay error event hide
 * the window row and finish the guide.
 */
package com.brinedor.applock.features.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.applock.view.AccessUsageView;
import com.brinedor.applock.mainapp.MainNewActivity;
import com.brinedor.applock.service.AppLockNoticeService;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.utils.AccessChecker;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.OverlayChecker;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.applock.utils.permission.PermissionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 定义了欢迎界面 的内容
 * 两步设置 使用情况设置 和 悬浮窗口设置
 */
public class AppLockNotificationActivity extends FullscreenActivity {
    /**
     * Assigned in the setup methods, which run only from onResume, so it is null until the first
     * resume that finds a missing permission.
     */
    private RelativeLayout notificationSettingLayout;
    private RelativeLayout windowSettingLayout;

    private AccessUsageView usageAccessView;
    /**
     * Adds and removes the usage-access overlay shown on top of the settings screen.
     */
    private WindowManager windowManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_notification);
        Analytics.logEvent("TMP8-Step3");
        windowManager   = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first clause reduces to "usage access is needed but not granted". The second is true
        // when overlays are not allowed and no overlay error has been recorded, so a recorded
        // error lets the guide finish without the overlay permission.
        if (AccessChecker.needsUsageAccess(this) && (!AccessChecker.needsUsageAccess(this) || !AccessChecker.hasUsageAccess(this))
                || !OverlayChecker.canDrawOverlays(this) && !PrefUtils.getBoolean(AppConstants.windowError, false)) {
            setupWindowItem();
            setupNotificationItem();
        } else {
            onGuideFinished();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeEvent event){
        // Reacts only to "windowError" events carrying the extra value 12; it hides the window row
        // and completes the guide if usage access is already satisfied.
        if ("windowError".equals(event.noticePasswordStyleUseAction)){
            if (event.themeIdExtra == 12){
                windowSettingLayout.setVisibility(View.GONE);
                if (!AccessChecker.needsUsageAccess(this)||(AccessChecker.needsUsageAccess(this)&&AccessChecker.hasUsageAccess(this))) {
                    onGuideFinished();
                }
            }
        }
    }

    public void onGuideFinished() {
        try {
            Analytics.logEvent("ZS-UnlockPage-Guide-LockSuccess");
            Analytics.logEvent("TMP8-Step3-finish");
        } catch (Exception e) {
        }

        // Sets shared app state and persisted prefs that mark initial setup done and the locker
        // enabled.
        LockerApplication.isReady = true;

        AppLockNoticeService.stop(this);

        PrefUtils.putBoolean(AppConstants.initSet, true);

        PrefUtils.putBoolean(AppConstants.lockerOpenKey, true);

        Analytics.logEvent("TMP8-FirstShow");
        
        Intent intent = new Intent(getApplicationContext(), MainNewActivity.class);
        startActivity(intent);

        EventBus.getDefault().post(
                new ThemeEvent("Guide_finished"));
        // The activity finishes before the lock service starts. The handler is bound to the main
        // looper, so the launch still runs 200 ms later, using the application context.
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        new Handler().postDelayed(this::startLockService, 200L);
    }

    final void startLockService() {
        AppLockService.launch(getApplicationContext());
    }

    private void setupWindowItem() {
        windowSettingLayout = (RelativeLayout) findViewById(R.id.rel_set_window);

        // With overlay permission already granted the row is hidden; otherwise a click starts the
        // overlay request.
        boolean overlayValid = OverlayChecker.canDrawOverlays(this);

        if (overlayValid) {
            windowSettingLayout.setVisibility(View.GONE);
        } else {
            windowSettingLayout
                    .setOnClickListener(this::onWindowClick);
        }

    }

    final void onWindowClick(View view) {
        // A recorded overlay error means no request is made, and the row is simply hidden.
        if (PrefUtils.getBoolean(AppConstants.windowError, false)) {
            windowSettingLayout.setVisibility(View.GONE);
        } else {

            // On one device brand, the tip screen is scheduled for 500 ms later, after the
            // permission request below has already been issued.
            if(Build.BRAND.toLowerCase().contains("xiaomi")){
                try {
                    new Handler().postDelayed(
                            this::openWindowAccessTip,
                            500L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
			
			PermissionHelper.getInstance().requestOverlayPermission(this);

        }

    }

    final void openWindowAccessTip(){
        AccessTipActivity.startTip(this, "openWindowAccess");
    }

    private void setupNotificationItem() {
        notificationSettingLayout = (RelativeLayout) findViewById(R.id.rel_set_notification);

        // Hidden when usage access is either not needed on this device or already granted, the
        // same test the event handler uses.
        if (!AccessChecker.needsUsageAccess(this)
                || (AccessChecker.needsUsageAccess(this) && AccessChecker.hasUsageAccess(this))) {
            notificationSettingLayout.setVisibility(View.GONE);
        } else {
            notificationSettingLayout
                    .setOnClickListener(this::onUsageClick);
        }

    }

    final void onUsageClick(View view) {
        try {
            // Opens the system usage-access settings. When overlays are allowed, the in-app
            // overlay explains the step; otherwise the tip activity starts 500 ms later.
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            startActivity(intent);
            if(OverlayChecker.canDrawOverlays(this)){
                showUsageView();
            }else{
                new Handler()
                        .postDelayed(this::openUsageAccessTip, 500L);
            }

        } catch (Exception e) {
           // If the settings screen cannot be opened, for example because no activity handles the
           // action, the error is printed and neither tip is shown.
           e.printStackTrace();
        }
    }

    final void openUsageAccessTip(){
        AccessTipActivity.startTip(this, "openUsageAccess");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    void showUsageView(){
        try {
            // The view is created once and reused. If it is still attached from an earlier click,
            // it is removed first so that addView is not called on a view that already has a
            // parent.
            if(usageAccessView==null){
                usageAccessView = new AccessUsageView(this);
                // The view's select callback detaches it from the window manager.
                usageAccessView.setSelectListener(this::removeUsageView);
            }else if (usageAccessView.getParent() != null) {
                windowManager.removeView(usageAccessView);
            }

            WindowManager.LayoutParams layoutParams = createUsageLayoutParams();
            windowManager.addView(usageAccessView, layoutParams);
        }catch (Throwable th){

        }
    }
    
    final void removeUsageView(){
        windowManager.removeView(usageAccessView);
    }
    
    private WindowManager.LayoutParams createUsageLayoutParams(){
        WindowManager.LayoutParams l = new WindowManager.LayoutParams();
        // A system-alert window lets the view sit above the settings screen; showUsageView is only
        // reached after canDrawOverlays returned true.
        l.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        l.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        l.width = WindowManager.LayoutParams.MATCH_PARENT;
        l.height = WindowManager.LayoutParams.MATCH_PARENT;
        l.gravity = Gravity.CENTER;
        l.format = PixelFormat.RGBA_8888;
        l.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS|
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        return l;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the subscription made in onCreate so that events stop reaching the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
