package com.brinedor.applock.features.applock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.utils.PrefUtils;

/**
 * Lock mode screen. The lock service reads the choice on every check: mode 0 locks each time an
 * app opens, mode 1 once until the screen goes off, mode 2 again only after the delay.
 */
public class AppLockSettingLockActivity extends FullscreenNeedPasswordActivity {

    private static final int[] OPTIONS = {R.id.lock_mode_every_time, R.id.lock_mode_screen_off,
            R.id.lock_mode_delay_30s, R.id.lock_mode_delay_1min, R.id.lock_mode_delay_5min};
    /** Delay of each option; the first two do not use one. */
    private static final long[] DELAYS = {0, 0, 30000L, 60000L, 300000L};

    private int choice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_setting_lock);
        choice = Math.min(PrefUtils.getInt(AppConstants.appLockMode, 0), 2);
        if (choice == 2) {
            long delay = PrefUtils.getLong(AppConstants.appLockDelay, 30000L);
            for (int i = 2; i < DELAYS.length; i++) {
                if (DELAYS[i] == delay) {
                    choice = i;
                }
            }
        }
        for (int id : OPTIONS) {
            findViewById(id).setOnClickListener(SettingLockClickListener.create(this));
        }
        findViewById(R.id.btn_cancel).setOnClickListener(LockSettingCancelClickListener.create(this));
        findViewById(R.id.btn_confirm).setOnClickListener(LockSettingConfirmClickListener.create(this));
        showChoice();
    }

    private void showChoice() {
        for (int i = 0; i < OPTIONS.length; i++) {
            ((RadioButton) findViewById(OPTIONS[i])).setChecked(i == choice);
        }
    }

    final void onViewClicked(View view) {
        for (int i = 0; i < OPTIONS.length; i++) {
            if (OPTIONS[i] == view.getId()) {
                choice = i;
            }
        }
        showChoice();
    }

    final void onConfirmClick(View view) {
        PrefUtils.putInt(AppConstants.appLockMode, Math.min(choice, 2));
        if (choice >= 2) {
            PrefUtils.putLong(AppConstants.appLockDelay, DELAYS[choice]);
        }
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    final void onCancelClick(View view) {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
