/*
 * Settings screen for the app lock. onCreateView inflates the layout, then onViewCreated wires
 * each row in turn: it reads the row's current value from PrefUtils and attaches click and
 * checked-change handlers. Row taps do not write preferences themselves; they call
 * setCheckedAnimated with the negated stored value. The toggle handlers write the new value. The
 * show-line, random-keyboard and vibration handlers also set settingsChanged, which onDestroyView
 * turns into one broadcast. The lock toggle instead acts on the lock services at once, and the
 * other rows open activities, system settings or a web page.
 */
package com.brinedor.applock.mainapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.applock.activity.AccessTipActivity;
import com.brinedor.applock.features.applock.activity.AppLockPasswordDetailsActivity;
import com.brinedor.applock.features.applock.activity.AppLockSettingLockActivity;
import com.brinedor.applock.features.applock.activity.SwipeSettingActivity;
import com.brinedor.applock.service.AppLockNoticeService;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.ui.CustomToast;
import com.brinedor.applock.ui.switchbutton.SwitchButton;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.AccessibilityUtil;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.applock.utils.permission.PermissionHelper;

public class SetUpFragment extends Fragment implements View.OnClickListener {

    /**
     * Passed as the request code to AppLockPasswordDetailsActivity.launch when the password row is
     * tapped; it is public and not final, so any code can read or reassign it.
     */
    public static int requestCode = 102;
    private RelativeLayout updatePasswordLayout, switchLayout, vibrationLayout, bestReputationLayout, appLockModeLayout, showLineLayout,
        randomKeyboardLayout, privacyLayout;
    private SwitchButton lockSwitch, vibrationSwitch, showLineSwitch, randomKeyboardSwitch;
    private TextView passwordTypeText;
    private int passwordType, passwordSubType;
    private LinearLayout specialTotalLayout;
    private RelativeLayout openWindowLayout;
    private RelativeLayout bootStartLayout;
    private View rootView;
    /**
     * Set by onRandomKeyboardToggled, onShowLineToggled and onVibrationToggled but not by the lock
     * toggle; onDestroyView reads and clears it, so at most one broadcast goes out per view.
     */
    private boolean settingsChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be stored before the bind calls below, because each of them finds its views through
        // rootView.
        this.rootView = view;
        // Also caches passwordType and passwordSubType, which onUpdatePasswordClick later passes
        // on unchanged.
        bindPasswordType();
        bindSpecialSettings();
        bindLockSwitch();
        bindVibration();
        bindBestReputation();
        bindAppLockMode();
        bindShowLine();
        bindRandomKeyboard();
        bindPrivacyLayout();
        bindMenuButton();
        bindSwipeLayout();
    }

    private void bindSwipeLayout() {
        RelativeLayout swipeLayout = (RelativeLayout) rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SwipeSettingActivity.class));
                // The slide transition must be applied right after startActivity so it replaces
                // the default animation for this launch.
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lockapp_set_up, container, false);
    }

    private void bindMenuButton() {
        ImageView menuButton = (ImageView) rootView.findViewById(R.id.iv_open_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is not opened here; a ThemeEvent with this tag goes to the default
                // EventBus for whatever subscriber handles it.
                EventBus.getDefault().post(new ThemeEvent("OpenDrawerLayout"));
            }
        });
    }

    private void bindPrivacyLayout() {
        privacyLayout = (RelativeLayout) rootView.findViewById(R.id.privacy_layout);
        privacyLayout.setOnClickListener(SetUpFirstClickListener.create(this));
    }

    final void onPrivacyClick(View view) {
        AppUtils.openUrl(getContext(), "http://www.vendor.example/privacy.html");
    }

    private void bindRandomKeyboard() {
        randomKeyboardSwitch = (SwitchButton) rootView.findViewById(R.id.switch_random_keyboard);
        randomKeyboardLayout = (RelativeLayout) rootView.findViewById(R.id.rl_random_keyboard);
        // An unset preference reads as false, so the random keyboard starts off.
        boolean randomKeyboard = PrefUtils.getBoolean(AppConstants.randomKeyboard, false);

        randomKeyboardSwitch.setChecked(randomKeyboard);
        randomKeyboardLayout.setOnClickListener(SetUpRandomKeyboardClickListener.create(this));
        randomKeyboardSwitch.setOnCheckedChangeListener(SetUpRandomKeyboardCheckListener.create(this));
    }

    final void onRandomKeyboardClick(View view) {
        boolean currentValue = PrefUtils.getBoolean(AppConstants.randomKeyboard, false);
        // Flips the stored value, not the switch's visible state; for example, stored false
        // animates the switch to checked.
        randomKeyboardSwitch.setCheckedAnimated(!currentValue);
    }

    final void onRandomKeyboardToggled(CompoundButton buttonView, boolean isChecked) {
        PrefUtils.putBoolean(AppConstants.randomKeyboard, isChecked);
        settingsChanged = true;
    }

    private void bindShowLine() {
        showLineSwitch = (SwitchButton) rootView.findViewById(R.id.switch_show_line);
        showLineLayout = (RelativeLayout) rootView.findViewById(R.id.rl_show_line);
        // An unset preference reads as true, so the pattern line is shown until the user turns it
        // off.
        boolean showLine = PrefUtils.getBoolean(AppConstants.showPatternLine, true);
        showLineSwitch.setChecked(showLine);

        showLineLayout.setOnClickListener(SetUpShowLineClickListener.create(this));

        showLineSwitch.setOnCheckedChangeListener(SetUpShowLineCheckListener.create(this));
    }

    final void onShowLineLayoutClick(View view) {
        boolean currentValue = PrefUtils.getBoolean(AppConstants.showPatternLine, true);
        showLineSwitch.setCheckedAnimated(!currentValue);
    }

    final void onShowLineToggled(CompoundButton buttonView, boolean isChecked) {
        PrefUtils.putBoolean(AppConstants.showPatternLine, isChecked);
        settingsChanged = true;
    }

    private void bindAppLockMode() {
        appLockModeLayout = (RelativeLayout) rootView.findViewById(R.id.app_lock_mode_layout);
        appLockModeLayout.setOnClickListener(SetUpAppLockModeClickListener.create(this));
    }

    final void onAppLockModeClick(View view) {
        startActivity(new Intent(getContext(), AppLockSettingLockActivity.class));
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @SuppressLint("DefaultLocale")
    private void bindSpecialSettings() {
        specialTotalLayout = (LinearLayout) rootView.findViewById(R.id.special_total_layout);
        openWindowLayout = (RelativeLayout) rootView.findViewById(R.id.special_open_window_layout);
        bootStartLayout = (RelativeLayout) rootView.findViewById(R.id.special_boot_start_layout);
        String brand = Build.BRAND;
        // The brand is lower-cased before matching, so case in Build.BRAND does not matter; on all
        // other brands the special section keeps its layout visibility.
        if (brand.toLowerCase().contains("xiaomi")) {// 小米
            specialTotalLayout.setVisibility(View.VISIBLE);
        }
        if (brand.toLowerCase().contains("meizu")) {// 魅族
            // On the second brand the section is shown only when Build.DISPLAY starts with this
            // prefix, and the boot-start row is hidden there, leaving only the overlay row.
            if (Build.DISPLAY.startsWith("Flyme OS 4")) {// 4.x
                specialTotalLayout.setVisibility(View.VISIBLE);
                bootStartLayout.setVisibility(View.GONE);
            }
        }
        openWindowLayout.setOnClickListener(SetUpOpenWindowClickListener.create(this));
        bootStartLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBootStartClick(view);
            }
        });
    }

    final void onOpenWindowClick(View view) {
        try {
            PermissionHelper.getInstance().requestOverlayPermission(getContext());
            // The Handler uses the current thread's looper and runs the tip runnable 500 ms after
            // the permission request; if the request throws, the exception is printed and no tip
            // is queued.
            new Handler().postDelayed(SetUpOpenWindowTipRunnable.create(this), 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showOpenWindowTip() {
        AccessTipActivity.startTip(getContext(), "openWindowAccess");
    }

    final void onBootStartClick(View view) {
        try {
            AccessibilityUtil.openAutoStartSettings(getContext());
            // Same pattern as the overlay row: open the auto-start settings, then queue a tip
            // runnable 500 ms later, swallowing any exception.
            new Handler().postDelayed(SetUpBootStartTipRunnable.create(this), 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showBootStartTip() {
        AccessTipActivity.startTip(getContext(), "bootStartAccess");
    }

    private void bindPasswordType() {
        // With no stored type the value is -1, and the label keeps its layout text; only 0, 1 and
        // 2 map to string resources (code, pattern and custom password).
        passwordType = PrefUtils.getInt(AppConstants.appLockCurrentPasswordType, -1);
        passwordSubType = PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, 0);
        passwordTypeText = (TextView) rootView.findViewById(R.id.tv_password_type);
        if (passwordType == 0) {
            passwordTypeText.setText(getResources().getString(R.string.code_password));
        } else if (passwordType == 1) {
            passwordTypeText.setText(getResources().getString(R.string.unlock_pattern));
        } else if (passwordType == 2) {
            passwordTypeText.setText(getResources().getString(R.string.custom_password));
        }
        updatePasswordLayout = (RelativeLayout) rootView.findViewById(R.id.update_password_layout);
        updatePasswordLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onUpdatePasswordClick(view);
            }
        });
    }

    final void onUpdatePasswordClick(View view) {
        // Uses the type and sub-type cached when the view was bound, so a password changed since
        // then is not re-read here.
        AppLockPasswordDetailsActivity.launch(getActivity(), passwordType, false, requestCode, passwordSubType, true, false, false);
    }

    private void bindLockSwitch() {
        lockSwitch = (SwitchButton) rootView.findViewById(R.id.switch_view);
        switchLayout = (RelativeLayout) rootView.findViewById(R.id.switch_layout);
        // An unset preference reads as true, so the locker counts as on by default.
        boolean defaultSetting = PrefUtils.getBoolean(AppConstants.lockerOpenKey, true);
        lockSwitch.setChecked(defaultSetting);
        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSwitchLayoutClick(view);
            }
        });
        lockSwitch.setOnCheckedChangeListener(SetUpFirstCheckListener.create(this));
    }

    private void onSwitchLayoutClick(View view) {
        boolean currentValue = PrefUtils.getBoolean(AppConstants.lockerOpenKey, true);
        lockSwitch.setCheckedAnimated(!currentValue);
    }

    final void onActivateLockerToggled(CompoundButton view, boolean onOff) {
        // Turning off saves false, stops the lock service and starts the notice service. Turning
        // on saves true, shuts the lock service down and launches it again so it restarts fresh,
        // then stops the notice service.
        if (!onOff) {
            PrefUtils.putBoolean(AppConstants.lockerOpenKey, onOff);
            AppLockService.shutdown(getContext());
            AppLockNoticeService.start(getContext());
        } else {
            PrefUtils.putBoolean(AppConstants.lockerOpenKey, onOff);
            AppLockService.shutdown(getContext());
            AppLockService.launch(getContext());
            AppLockNoticeService.stop(getContext());
        }

        // Reads the preference back, so the logged value is the one just written: "on" after
        // enabling, "off" after disabling.
        Analytics.logEvent("ZS-Setting-ActivateLocker", "ActivateLocker",
            PrefUtils.getBoolean(AppConstants.lockerOpenKey, true) ? "on" : "off");
    }

    /**
     * None of the bind methods registers the fragment itself as a listener, so this handler has no
     * work.
     */
    @Override
    public void onClick(View view) {

    }

    private void bindVibration() {
        vibrationSwitch = (SwitchButton) rootView.findViewById(R.id.vibration_switch_view);
        vibrationLayout = (RelativeLayout) rootView.findViewById(R.id.vibration_layout);
        // The key is a string literal shared with onVibrationLayoutClick and onVibrationToggled;
        // an unset value reads as false.
        boolean defaultSetting = PrefUtils.getBoolean("ClickPasswordVibrate", false);

        vibrationSwitch.setChecked(defaultSetting);
        vibrationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVibrationLayoutClick(view);
            }
        });

        vibrationSwitch.setOnCheckedChangeListener(SetUpSecondCheckListener.create(this));
    }

    void onVibrationLayoutClick(View view) {
        boolean currentValue = PrefUtils.getBoolean("ClickPasswordVibrate", false);
        vibrationSwitch.setCheckedAnimated(!currentValue);
    }

    final void onVibrationToggled(CompoundButton view, boolean onOff) {
        PrefUtils.putBoolean("ClickPasswordVibrate", onOff);
        settingsChanged = true;
        // Haptic feedback plays only when vibration is switched on. The two flags make it play
        // even if the system or the view has haptics disabled, so the user feels the change.
        if (onOff) {
            vibrationSwitch.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY, android.view
                .HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | android.view.HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }



    private void bindBestReputation() {
        bestReputationLayout = (RelativeLayout) rootView.findViewById(R.id.best_reputation);
        bestReputationLayout.setOnClickListener(SetUpFourthClickListener.create(this));
    }

    final void onRateClick(View view) {
        String packageName = AppUtils.getPackageName(getContext());

        // If the market app is installed, the toast shows only when openMarket reports that it
        // resolved. Otherwise the page opens in a browser and the toast always shows.
        if (isMarketInstalled()) {
            boolean resolved = AppUtils.openMarket(packageName, getContext());
            if (resolved) {
                showDelayedToast(getContext());
            }
        } else {
            AppUtils.openInBrowser(packageName, getContext());
            showDelayedToast(getContext());
        }
    }

    private boolean isMarketInstalled() {
        return AppUtils.isAppInstalled(getContext(), "com.android.vending");
    }

    /**
     * Static so it holds only the passed Context; the toast appears 1000 ms later on the calling
     * thread's looper.
     */
    static void showDelayedToast(final Context context) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(context);
            }
        }, 1000);
    }

    private static void showToast(Context context) {
        new CustomToast(context).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sends one broadcast with the usePasswordThemeDone action only if a lock-screen toggle
        // changed, then resets the flag so a later view starts clean.
        if (settingsChanged) {
            Intent intent = new Intent();
            intent.setAction(AppConstants.usePasswordThemeDone);
            getContext().sendBroadcast(intent);
            settingsChanged = false;
        }
    }
}
