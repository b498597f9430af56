/*
 * Builds the settings screen: switches for locking, vibration on password key press, pattern lines
 * and a random keyboard, plus rows that open the lock mode, password, help, privacy, rating and
 * device-specific permission screens. Each switch row works in two steps. A tap on the row reads
 * the stored preference and animates the switch to the opposite value, and the switch's change
 * listener then writes the preference. The vibration, pattern line and random keyboard listeners
 * set settingsChanged, and onStop broadcasts ACTION_SETTINGS_CHANGED while it is set. The password
 * row is rebuilt in onResume so it shows the current password type and state.
 */
package com.brinedor.applock.mainapp.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.features.applock.activity.AccessTipActivity;
import com.brinedor.applock.features.applock.activity.AppLockPasswordDetailsActivity;
import com.brinedor.applock.features.applock.activity.AppLockSettingLockActivity;
import com.brinedor.applock.features.applock.activity.GuideSetupPasswordActivity;
import com.brinedor.applock.keys.AppConstants;
import com.brinedor.applock.mainapp.MainActivity;
import com.brinedor.applock.mainapp.help.HelpActivity;
import com.brinedor.applock.service.AppLockNoticeService;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.ui.CustomToast;
import com.brinedor.applock.ui.switchbutton.SwitchButton;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.AccessibilityUtil;
import com.brinedor.applock.utils.permission.PermissionHelper;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.comlib.TCommUtil;

public class SetFragment extends Fragment {

    /**
     * Set in onAttach and again from getActivity() in onCreateView; used for intents, tips, toasts
     * and the settings broadcast.
     */
    private Context context;
    private View rootView;

    private LinearLayout specialTotalLayout;
    private RelativeLayout openWindowLayout;
    private RelativeLayout bootStartLayout;
    private RelativeLayout viewSwitchLayout;
    private RelativeLayout vibrationLayout;
    private RelativeLayout updatePasswordLayout;
    private RelativeLayout bestReputationLayout;
    private RelativeLayout appLockModeLayout;
    private RelativeLayout showLineLayout;
    private RelativeLayout randomKeyboardLayout;
    private RelativeLayout privacyLayout;


    private SwitchButton viewSwitch;
    private SwitchButton vibrationSwitch;
    private SwitchButton showLineSwitch;
    private SwitchButton randomKeyboardSwitch;
    private TextView passwordTypeText;

    /**
     * Request code passed to AppLockPasswordDetailsActivity.start, together with
     * MainActivity.instance, when an existing password is opened.
     */
    public static int requestCode = 102;
    private int passwordType;
    private int passwordMode;
    /**
     * True only when the first brand check in initSpecialVendor matched; onOpenWindowClick uses it
     * to choose between the overlay permission request and the vendor security screen.
     */
    private boolean isSpecialVendor = false;
    /**
     * Set by the vibration, pattern line and random keyboard listeners and read in onStop; it
     * stays true for the life of this fragment instance, so every later onStop broadcasts again.
     */
    private boolean settingsChanged;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.activity_lockapp_set_up, container, false);
        context = getActivity();
        // Each init call looks up its views in rootView, so all of them must run after the inflate
        // above.
        initSpecialVendor();
        initViewSwitch();
        initVibration();
        initBestReputation();
        initAppLockMode();
        initShowLine();
        initRandomKeyboard();
        initPrivacyLayout();
        initHelpLayout();
        TextView versionText = (TextView) rootView.findViewById(R.id.version_number);
        versionText.setText("v" + TCommUtil.getVersion(context));
        return rootView;
    }

    private void initHelpLayout() {
        RelativeLayout helpLayout = (RelativeLayout) rootView.findViewById(R.id.help_layout);
        helpLayout.setOnClickListener(this::onHelpClick);
    }

    final void onHelpClick(View view) {
        startActivity(new Intent(context, HelpActivity.class));
        // The slide animation is applied to MainActivity.instance right after the launch, which
        // gives the expected transition only while that instance is the host.
        MainActivity.instance.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
        Analytics.logEvent("ZS2-Help-Show", "Source", "Setting");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the password type and state each time the screen returns, after the password
        // screens started from here may have changed them.
        refreshPasswordState();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void initPrivacyLayout() {
        privacyLayout = (RelativeLayout) rootView.findViewById(R.id.privacy_layout);
        privacyLayout.setOnClickListener(this::onPrivacyClick);
    }

    final void onPrivacyClick(View view) {
        String privacyUrl = "http://www.applock-vendor.example/privacy.html";
        AppUtils.openUrl(context, privacyUrl);
    };


    private void initRandomKeyboard() {
        randomKeyboardSwitch = (SwitchButton) rootView
                .findViewById(R.id.switch_random_keyboard);
        randomKeyboardLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_random_keyboard);
        boolean randomKeyboard = PrefUtils.getBoolean(AppConstants.RANDOM_KEYBOARD, false);
        randomKeyboardSwitch.setChecked(randomKeyboard);
        randomKeyboardLayout.setOnClickListener(this::onRandomKeyboardClick);
        randomKeyboardSwitch
                .setOnCheckedChangeListener(this::onRandomKeyboardChecked);
    }

    /**
     * Sets the switch to the opposite of the stored value through setCheckedAnimated. The
     * preference itself is written only in onRandomKeyboardChecked.
     */
    final void onRandomKeyboardClick(View view) {
        boolean randomKeyboard = PrefUtils.getBoolean(AppConstants.RANDOM_KEYBOARD, false);
        this.randomKeyboardSwitch.setCheckedAnimated(!randomKeyboard);
    };

    final void onRandomKeyboardChecked(CompoundButton buttonView, boolean isChecked) {
        PrefUtils.putBoolean(AppConstants.RANDOM_KEYBOARD, isChecked);
        settingsChanged = true;
    }

    private void initShowLine() {
        showLineSwitch = (SwitchButton) rootView
                .findViewById(R.id.switch_show_line);
        showLineLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_show_line);
        boolean showLine = PrefUtils.getBoolean(AppConstants.SHOW_PATTERN_LINE, true);
        showLineSwitch.setChecked(showLine);
        showLineLayout.setOnClickListener(this::onShowLineClick);
        showLineSwitch
                .setOnCheckedChangeListener(this::onShowLineChecked);
    }

    /**
     * Same two-step pattern as the random keyboard row. The default here must stay true, as in
     * initShowLine, so that a first tap with nothing stored turns the lines off.
     */
    final void onShowLineClick(View view) {
        boolean showLine = PrefUtils.getBoolean(AppConstants.SHOW_PATTERN_LINE, true);
        this.showLineSwitch.setCheckedAnimated(!showLine);
    };

    final void onShowLineChecked(CompoundButton buttonView, boolean isChecked) {
        PrefUtils.putBoolean(AppConstants.SHOW_PATTERN_LINE, isChecked);
        this.settingsChanged = true;
    }

    private void initAppLockMode() {
        appLockModeLayout = (RelativeLayout) rootView.findViewById(R.id.app_lock_mode_layout);
        appLockModeLayout.setOnClickListener(this::onAppLockModeClick);
    }

    final void onAppLockModeClick(View view) {
        startActivity(new Intent(context, AppLockSettingLockActivity.class));
        getActivity().overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }

    @SuppressLint("DefaultLocale")
    private void initSpecialVendor() {
        specialTotalLayout = (LinearLayout) rootView.findViewById(R.id.special_total_layout);
        openWindowLayout = (RelativeLayout) rootView.findViewById(R.id.special_open_window_layout);
        bootStartLayout = (RelativeLayout) rootView.findViewById(R.id.special_boot_start_layout);

        // The special section stays hidden unless a brand check matches. Matching is done on the
        // lower-cased brand, so any capitalization of the name matches. The first brand shows the
        // section and makes the open-window row request the overlay permission.
        String brand = android.os.Build.BRAND;
        boolean filter = brand.toLowerCase().contains("xiaomi");
        if (filter) {
            specialTotalLayout.setVisibility(View.VISIBLE);
            isSpecialVendor = true;
        }

        // For the second brand the section is shown only when Build.DISPLAY starts with the given
        // prefix. In that case the boot start row is hidden and isSpecialVendor is set to false,
        // so the open-window row launches the vendor's security activity with this package name.
        filter = brand.toLowerCase().contains("meizu");
        if (filter) {
            String system = android.os.Build.DISPLAY;
            filter = system.startsWith("Flyme OS 4");
            if (filter) {
                specialTotalLayout.setVisibility(View.VISIBLE);
                bootStartLayout.setVisibility(View.GONE);
                isSpecialVendor = false;
            }
        }
        // The listeners are attached even while the section is hidden; they can only be triggered
        // once it is visible.
        openWindowLayout.setOnClickListener(this::onOpenWindowClick);
        bootStartLayout.setOnClickListener(this::onBootStartClick);
    }

    /**
     * Any failure, such as the vendor activity not existing, is caught and logged. The tip is
     * posted after the launch inside the same try block, so no tip appears when the launch fails.
     */
    final void onOpenWindowClick(View view) {
        try {
            if (isSpecialVendor) {
                PermissionHelper.getInstance().requestOverlayPermission(context);
            }else {
                Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                ComponentName cn = new ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
                intent.setComponent(cn);
                intent.putExtra("packageName", MainActivity.instance.getPackageName());
                startActivity(intent);
            }

            // The tip activity is started 500 ms after the permission screen is requested, so it
            // is launched after that screen rather than together with it.
            new Handler().postDelayed(this::showOpenWindowTip, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showOpenWindowTip() {
        AccessTipActivity.start(context, "openWindowAccess");
    }

    /**
     * If opening the auto-start settings throws, the error is only logged and the tip is not
     * scheduled.
     */
    final void onBootStartClick(View view) {
        try {
            AccessibilityUtil.openAutoStartSettings(context);
            new Handler().postDelayed(this::showBootStartTip, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showBootStartTip() {
        AccessTipActivity.start(context, "bootStartAccess");
    }

    /**
     * Types 0, 1 and 2 map to the code, pattern and custom labels; any other value leaves the
     * previous text in place. When nothing is stored, the type defaults to 1 (pattern) and the
     * mode to 0. The update row is visible only once PASSWORD_SET is true, and its listener is
     * attached again on every resume.
     */
    private void refreshPasswordState() {
        passwordType = PrefUtils.getInt(AppConstants.PASSWORD_TYPE, 1);
        passwordMode = PrefUtils.getInt(AppConstants.PASSWORD_MODE, 0);
        passwordTypeText = (TextView) rootView.findViewById(R.id.tv_password_type);
        if (passwordType == 0) {
            passwordTypeText.setText(getResources().getString(R.string.code_password));
        } else if (passwordType == 1) {
            passwordTypeText.setText(getResources().getString(R.string.unlock_pattern));
        } else if (passwordType == 2) {
            passwordTypeText.setText(getResources().getString(R.string.custom_password));
        }
        updatePasswordLayout = (RelativeLayout) rootView.findViewById(R.id.update_password_layout);
        if (PrefUtils.getBoolean(AppConstants.PASSWORD_SET, false)) {
            updatePasswordLayout.setVisibility(View.VISIBLE);
        } else {
            updatePasswordLayout.setVisibility(View.GONE);
        }
        updatePasswordLayout.setOnClickListener(this::onPasswordClick);
    }

    /**
     * With a password set, the details screen opens with the type and mode read at the last
     * resume; otherwise the setup guide opens with a slide transition.
     */
    final void onPasswordClick(View view) {
        if (PrefUtils.getBoolean(AppConstants.PASSWORD_SET, false)) {
            AppLockPasswordDetailsActivity
                    .start(MainActivity.instance, passwordType, false, requestCode, passwordMode, true, false, false);
        } else {
            startActivity(new Intent(context, GuideSetupPasswordActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
        }
    }

    private void initViewSwitch() {
        viewSwitch = (SwitchButton) rootView.findViewById(R.id.switch_view);
        viewSwitchLayout = (RelativeLayout) rootView.findViewById(R.id.switch_layout);
        boolean lockSwitch = PrefUtils.getBoolean(AppConstants.LOCK_ENABLED, true);
        viewSwitch.setChecked(lockSwitch);
        viewSwitchLayout.setOnClickListener(this::toggleViewSwitch);
        viewSwitch.setOnCheckedChangeListener(this::onViewSwitchChecked);
    }

    /**
     * The switch listener is what writes LOCK_ENABLED, so the row flips the switch relative to the
     * stored value, defaulting to true as initViewSwitch does.
     */
    private void toggleViewSwitch(View view) {
        boolean lockSwitch = PrefUtils.getBoolean(AppConstants.LOCK_ENABLED, true);
        this.viewSwitch.setCheckedAnimated(!lockSwitch);
    };

    /**
     * Turning locking off stores false, stops the lock service and starts the notice service.
     * Turning it on stores true, stops and then starts the lock service so any running instance is
     * restarted, and stops the notice service. Unlike the other switches it does not set
     * settingsChanged. The analytics value is read back from the preference just written.
     */
    final void onViewSwitchChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked == false) {
            PrefUtils.putBoolean(AppConstants.LOCK_ENABLED, isChecked);
            AppLockService.stop(context);
            AppLockNoticeService.start(context);
        } else {
            PrefUtils.putBoolean(AppConstants.LOCK_ENABLED, isChecked);
            AppLockService.stop(context);
            AppLockService.start(context);
            AppLockNoticeService.stop(context);
        }
        String onoff = "on";
        if (PrefUtils.getBoolean(AppConstants.LOCK_ENABLED, true) == false) {
            onoff = "off";
        }
        Analytics.logEvent("ZS-Setting-ActivateLocker", "ActivateLocker", onoff);
    }

    private void initVibration() {
        vibrationSwitch = (SwitchButton) rootView.findViewById(R.id.vibration_switch_view);
        vibrationLayout = (RelativeLayout) rootView.findViewById(R.id.vibration_layout);

        // The preference key is a literal string rather than a constant, and vibration defaults to
        // off.
        boolean isVibrate = PrefUtils.getBoolean("ClickPasswordVibrate", false);
        vibrationSwitch.setChecked(isVibrate);
        vibrationLayout.setOnClickListener(this::toggleVibration);
        vibrationSwitch.setOnCheckedChangeListener(this::onVibrationChecked);
    }

    private void toggleVibration(View view) {
        boolean isVibrate = PrefUtils.getBoolean("ClickPasswordVibrate", false);
        vibrationSwitch.setCheckedAnimated(!isVibrate);
    };

    final void onVibrationChecked(CompoundButton buttonView, boolean isChecked) {
        PrefUtils.putBoolean("ClickPasswordVibrate", isChecked);
        this.settingsChanged = true;
        // Both ignore flags force the feedback, so the user feels the vibration just enabled even
        // when system or view haptics are turned off.
        if (isChecked) {
            vibrationSwitch.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

    private void initBestReputation() {
        bestReputationLayout = (RelativeLayout) rootView.findViewById(R.id.best_reputation);
        bestReputationLayout.setOnClickListener(this::onBestReputationClick);
    }

    /**
     * When the market app is installed, the toast follows only if openMarket reports success.
     * Without the market app, the page opens in a browser and the toast follows in every case.
     */
    final void onBestReputationClick(View view) {
        String pkg = AppUtils.getPackageName(context);
        if (isGooglePlayInstalled()) {
            if (AppUtils.openMarket(pkg, context)) {
                openStoreAfterDelay(context);
            }
        } else {
            AppUtils.openInBrowser(pkg, context);
            openStoreAfterDelay(context);
        }
    }

    private boolean isGooglePlayInstalled() {
        return AppUtils.isAppInstalled(context, "com.android.vending");
    }

    /**
     * The delayed lambda captures the context argument, so the toast is shown with it 1000 ms
     * later even if the fragment has stopped by then.
     */
    private void openStoreAfterDelay(Context context) {
        Handler handler = new Handler();
        handler.postDelayed(() -> showToast(context), 1000);
    }

    private static void showToast(final Context context) {
        new CustomToast(context).show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The broadcast is sent when the screen stops rather than on each toggle, so several
        // changes made in one visit produce a single broadcast.
        if (settingsChanged) {
            Intent intent = new Intent();
            intent.setAction(AppConstants.ACTION_SETTINGS_CHANGED);
            this.context.sendBroadcast(intent);
        }
    }

}
