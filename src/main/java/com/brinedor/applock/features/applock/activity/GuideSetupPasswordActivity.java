/*
 * Guides first-time setup by having the user draw a pattern, which it saves as the lock password.
 * It then either opens AppLockNotificationActivity for missing permissions or completes setup
 * itself. The activity subscribes to EventBus in onCreate and finishes when a "Guide_finished"
 * ThemeEvent arrives. finishSetup posts that event, so this screen and any other subscriber to it
 * close together. onResume clears the pattern each time the screen is shown.
 */
package com.brinedor.applock.features.applock.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.applock.view.AppLockPatternTotalView;
import com.brinedor.applock.features.applock.view.PasswordCheckListener;
import com.brinedor.applock.mainapp.MainNewActivity;
import com.brinedor.applock.service.AppLockNoticeService;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.utils.AccessChecker;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.OverlayChecker;
import com.brinedor.applock.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideSetupPasswordActivity extends FullscreenActivity {

    private TextView resetText;
    private AppLockPatternTotalView patternView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_applock_guide_set_password);

        EventBus.getDefault().register(this);

        // Swaps the title to the guide_step_two_3 string when a permission step will follow.
        if (needsExtraSetup()) {
            ((TextView) findViewById(R.id.tvTitle)).setText(R.string.guide_step_two_3);
        }

        bindViews();
        setupListeners();
        Analytics.logEvent("TMP8-Step2");
    }

    /**
     * 是否需要在引导界面添加权限设置
     */
    private boolean needsExtraSetup() {
        // && binds tighter than ||, so a missing overlay permission alone is enough; usage access
        // counts only where it is required.
        return !OverlayChecker.canDrawOverlays(this)
                || AccessChecker.needsUsageAccess(this) && !AccessChecker.hasUsageAccess(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, including back from the notification step, so an earlier pattern
        // is never left on screen.
        patternView.clearPattern();
        patternView.titleText.setText(R.string.draw_password);
        patternView.messageText.setText(R.string.draw_password);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeEvent event) {
        // The match ignores case; any other event name is ignored.
        if ("Guide_finished".equalsIgnoreCase(event.eventName)) {
            finish();
        }
    }

    private void setupListeners() {

        patternView.setListener(new PasswordCheckListener() {

            @Override
            public void onPasswordHint(String mPwdHint) {
            }

            @Override
            public void onPasswordEntered(String mEnteredPassword) {
                // Stores the drawn pattern as the password, with password id 4 and type 1
                // (pattern), before choosing the next screen.
                PrefUtils.putString(AppConstants.appLockCurrentPassword, mEnteredPassword);
                PrefUtils.putInt(AppConstants.appLockCurrentPasswordId, 4);
                // pattern password type
                PrefUtils.putInt(AppConstants.appLockCurrentPasswordType, 1);
                // Permissions are checked again here because they may have changed since onCreate.
                // When still missing, this activity stays open and is closed later by the
                // Guide_finished event.
                if (needsExtraSetup()) {
                    Intent intent = new Intent(GuideSetupPasswordActivity.this, AppLockNotificationActivity.class);
                    GuideSetupPasswordActivity.this.startActivity(intent);
                    GuideSetupPasswordActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                } else
                    GuideSetupPasswordActivity.this.finishSetup();

            }

            @Override
            public void onPasswordChecked(boolean isValid) {
            }
        });

        resetText.setOnTouchListener((view, event) -> onResetTouch(view, event));
    }

    final boolean onResetTouch(View v, MotionEvent event) {
        // Returning true for every action keeps the touch stream, which lets ACTION_UP arrive
        // after ACTION_DOWN. Down tints the text; up restores black, clears the pattern and shows
        // the reset message.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                resetText.setTextColor(getResources().getColor(R.color.app_lock_comm_bar_bg));
            }
            break;

            case MotionEvent.ACTION_UP: {
                resetText.setTextColor(Color.BLACK);
                patternView.clearPattern();
                patternView.messageText.setText(R.string.reset_passcode);
            }
            break;
        }

        return true;
    }

    private void bindViews() {
        resetText = (TextView) findViewById(R.id.tv_reset);
        patternView = (AppLockPatternTotalView) findViewById(R.id.patternTotalView);
        // The message line is forced visible at 18 sp; onResume and the reset touch write into it.
        patternView.messageText.setVisibility(View.VISIBLE);
        patternView.messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        applyStyle();
    }

    private void applyStyle() {
        final int runStyleId = 1000;
        // The fixed style id is applied first and the text colour after it, so the colour set here
        // takes effect after the style is applied.
        patternView.setStyleByThemeId(runStyleId);
        patternView.messageText.setTextColor(getResources().getColor(R.color.app_lock_txt_color));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The registration check means the unregister call only runs when this activity is
        // actually registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void finishSetup() {
        // Sets isReady and marks both initial setup done and the locker on before the main screen
        // opens.
        LockerApplication.isReady = true;
        PrefUtils.putBoolean(AppConstants.initSet, true);

        PrefUtils.putBoolean(AppConstants.lockerOpenKey, true);
        Intent startIntent = new Intent(GuideSetupPasswordActivity.this, MainNewActivity.class);
        startActivity(startIntent);
        // 右进左出
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

        // Starts the lock service and stops the notice service once setup is saved.
        AppLockService.launch(GuideSetupPasswordActivity.this);
        AppLockNoticeService.stop(GuideSetupPasswordActivity.this);
        Analytics.logEvent("ZS-UnlockPage-Guide-LockSuccess");
        Analytics.logEvent("TMP8-Step2-finish");
        Analytics.logEvent("TMP8-FirstShow");
        //通知结束Guide所有界面
        EventBus.getDefault().post(new ThemeEvent("Guide_finished"));
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour finishes the activity, then the reverse slide transition
        // plays.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

}
