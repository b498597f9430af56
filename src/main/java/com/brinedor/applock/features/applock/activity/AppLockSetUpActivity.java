/*
 * Builds the lock settings screen. onCreate wires each row in turn to a stored preference, a
 * launched screen or a dialog. The row click handlers never write a preference themselves: they
 * read the stored value and flip the switch, and the switch's change listener does the write. The
 * swipe rows depend on a SwipeService that is bound in initSwipe, and that reference stays null
 * until the connection callback fires. Changes to the pattern-line, random-keyboard and vibration
 * settings set a flag, and onStop turns that flag into a broadcast.
 */
package com.brinedor.applock.features.applock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.service.AppLockNoticeService;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.ui.CustomToast;
import com.brinedor.applock.ui.switchbutton.SwitchButton;
import com.brinedor.applock.utils.AccessibilityUtil;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.applock.utils.permission.PermissionHelper;
import com.brinedor.swipe.AppItem;
import com.brinedor.swipe.preference.PreferenceTitleSummary;
import com.brinedor.swipe.preference.SwipeAreaDialog;
import com.brinedor.swipe.preference.SwipeCheckItemDialog;
import com.brinedor.swipe.preference.SwipeWhitelistDialog;
import com.brinedor.swipe.service.SwipeService;
import com.brinedor.swipe.settings.SwipePreferences;
import com.brinedor.swipe.view.CheckItemLayout;

import java.util.ArrayList;

/**
 * Acts as the shared click listener for the four swipe preference rows, which onClick tells apart
 * by object identity.
 */
public class AppLockSetUpActivity extends FullscreenNeedPasswordActivity
        implements View.OnClickListener {

    /**
     * Passed as the request code when the password details screen is opened from the password row.
     */
    public static int requestCode = 102;

    //true, 发送主题应用的广播, 反之不发送;
    private boolean settingsChanged = false;

    private ImageView backButton;
    private LinearLayout specialTotalLayout;
    private RelativeLayout openWindowLayout;
    private RelativeLayout bootStartLayout;
    private SwitchButton lockSwitch;
    private RelativeLayout lockSwitchLayout;
    private SwitchButton vibrationSwitch;
    private RelativeLayout vibrationLayout;
    private RelativeLayout bestReputationLayout;
    private RelativeLayout updatePasswordLayout;
    private RelativeLayout swipeLayout;
    private RelativeLayout privacyLayout;

    private TextView passwordTypeText;
    /**
     * Stored password type, read once when the screen is created. The values 0, 1 and 2 each pick
     * a label; -1, returned when nothing is stored, leaves the label as laid out.
     */
    private int passwordType2;
    /**
     * Stored password id, with a default of 0; it is only forwarded to the password details
     * screen.
     */
    private int passwordMode;

    private PreferenceTitleSummary openTypePreference;
    private PreferenceTitleSummary swipeForPreference;
    private PreferenceTitleSummary swipeAreaPreference;
    private PreferenceTitleSummary whitelistPreference;
    private RelativeLayout appLockModeLayout;
    private SwitchButton showLineSwitch;
    private RelativeLayout showLineLayout;
    private SwitchButton randomKeyboardSwitch;
    private RelativeLayout randomKeyboardLayout;

    /**
     * Set only in onServiceConnected, so it stays null until binding completes and also when the
     * service was never bound. The handlers that open swipe dialogs check it first.
     */
    SwipeService swipeService;
    /**
     * Working area mode while the area dialog is open: 0 means both side items are checked, 1
     * means only the first, 2 means only the second. It reaches the preference only on confirm.
     */
    private int areaSelection;
    /**
     * Working slider value for the area size, seeded from the stored value (default 8) and saved
     * only on confirm.
     */
    private int areaProgress;

    private SwipeCheckItemDialog openTypeDialog;
    private SwipeCheckItemDialog swipeForDialog;
    private SwipeAreaDialog swipeAreaDialog;
    private SwipeWhitelistDialog whitelistDialog;
    /**
     * Read once from PrefUtils in initSwipe. It gates whether the whitelist row is clickable and
     * whether the open type is applied after its dialog closes.
     */
    boolean swipeEnabled;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to run before every init step below, because each of them looks up
        // its views with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockapp_set_up);
        initTitleBar();
        initPasswordType();
        initSpecialPermissions();
        initLockSwitch();
        initVibration();
        initBestReputation();
        initAppLockMode();
        initShowLine();
        initRandomKeyboard();
        initPrivacyLayout();
        // Kept last because it may start binding the swipe service, whose callback writes to the
        // whitelist row set up here.
        initSwipe();
    }

    private void initPrivacyLayout() {
        this.privacyLayout = ((RelativeLayout) findViewById(R.id.privacy_layout));
        // The click only opens the fixed policy page through AppUtils.openUrl.
        this.privacyLayout.setOnClickListener(this::openPrivacyPolicy);
    }

    final void openPrivacyPolicy(View v) {
        AppUtils.openUrl(this, "http://www.vendor.example/privacy.html");
    }

    private void initRandomKeyboard() {

        randomKeyboardSwitch = ((SwitchButton) findViewById(R.id.switch_random_keyboard));
        randomKeyboardLayout = ((RelativeLayout) findViewById(R.id.rl_random_keyboard));
        // Defaults to off when the key has never been stored.
        boolean showLine = PrefUtils.getBoolean(AppConstants.randomKeyboard, false);
        randomKeyboardSwitch.setChecked(showLine);

        // Flips the switch based on the stored value rather than the switch's current state; the
        // change listener below persists the result.
        randomKeyboardLayout.setOnClickListener(this::toggleRandomKeyboard);

        randomKeyboardSwitch.setOnCheckedChangeListener(this::onRandomKeyboardChanged);
    }

    final void toggleRandomKeyboard(View v) {
        boolean showLine = PrefUtils.getBoolean(AppConstants.randomKeyboard, false);
        // setCheckedAnimated changes the visible state, and the persisting is left to
        // onRandomKeyboardChanged.
        randomKeyboardSwitch.setCheckedAnimated(!showLine);
    }

    final void onRandomKeyboardChanged(CompoundButton buttonView, boolean isChecked) {
        PrefUtils.putBoolean(AppConstants.randomKeyboard, isChecked);
        // Marks that onStop should send the theme broadcast.
        this.settingsChanged = true;
    }

    private void initShowLine() {
        showLineSwitch = ((SwitchButton) findViewById(R.id.switch_show_line));
        showLineLayout = ((RelativeLayout) findViewById(R.id.rl_show_line));
        // Unlike the random keyboard, the pattern line defaults to shown when the key is unset.
        boolean showLine = PrefUtils.getBoolean(AppConstants.showPatternLine, true);
        showLineSwitch.setChecked(showLine);
        showLineLayout.setOnClickListener(this::toggleShowLine);
        showLineSwitch.setOnCheckedChangeListener(this::onShowLineChanged);
    }

    final void toggleShowLine(View v) {
        boolean showLine = PrefUtils.getBoolean(AppConstants.showPatternLine, true);
        // Same flip-from-storage pattern as the random keyboard row; the write happens in
        // onShowLineChanged.
        showLineSwitch.setCheckedAnimated(!showLine);
    }

    final void onShowLineChanged(CompoundButton buttonView, boolean isChecked) {
        PrefUtils.putBoolean(AppConstants.showPatternLine, isChecked);
        // Marks that onStop should send the theme broadcast.
        this.settingsChanged = true;
    }

    private void initAppLockMode() {
        appLockModeLayout = ((RelativeLayout) findViewById(R.id.app_lock_mode_layout));
        appLockModeLayout.setOnClickListener(this::openLockModeSettings);
    }

    final void openLockModeSettings(View v) {
        // Opens the lock mode screen, with a slide-in transition that onBackPressed mirrors in
        // reverse.
        startActivity(new Intent(this, AppLockSettingLockActivity.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request code 101 is handled. A non-OK result puts the switch back to on. An OK
        // result stores the lock as off, turns the switch off, broadcasts the lockerOpenKey action
        // and shuts the lock service down.
        if (requestCode == 101) {
            if (resultCode != Activity.RESULT_OK) {
                lockSwitch.setCheckedAnimated(true);
            } else {
                PrefUtils.putBoolean(AppConstants.lockerOpenKey, false);
                lockSwitch.setCheckedAnimated(false);
                sendBroadcast(new Intent(AppConstants.lockerOpenKey));
                AppLockService.shutdown(this);
            }
        }
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.set_up);
        // The back arrow routes through onBackPressed, so it gets the same exit animation as the
        // system back key.
        backButton = ((ImageView) findViewById(R.id.ivBack));
        backButton.setOnClickListener(this::onBackClicked);
    }

    final void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish comes first and the slide-out transition is set right after it, reversing the
        // slide used when screens are opened from here.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * The suppression covers toLowerCase being called without an explicit locale in the brand
     * checks.
     */
    @SuppressLint("DefaultLocale")
    private void initSpecialPermissions() {
        specialTotalLayout = (LinearLayout) findViewById(R.id.special_total_layout);
        openWindowLayout = (RelativeLayout) findViewById(R.id.special_open_window_layout);
        bootStartLayout = (RelativeLayout) findViewById(R.id.special_boot_start_layout);

        String brand = Build.BRAND;
        // The special-permission section stays as laid out unless the brand matches. For this
        // first brand the whole section is made visible.
        if (brand.toLowerCase().contains("xiaomi")) {
            specialTotalLayout.setVisibility(View.VISIBLE);
        }

        String display = Build.DISPLAY;
        // For the second brand it is shown only when the build display string starts with the
        // given OS prefix, and in that case the boot-start row is hidden, leaving only the
        // floating-window row.
        if (brand.toLowerCase().contains("meizu") && display.startsWith("Flyme OS 4")) {
            specialTotalLayout.setVisibility(View.VISIBLE);
            bootStartLayout.setVisibility(View.GONE);
        }

        openWindowLayout.setOnClickListener(this::onOpenWindowClicked);
        bootStartLayout.setOnClickListener(this::onBootStartClicked);
    }

    final void onOpenWindowClicked(View v) {
        try {
            // Opens the overlay permission request through PermissionHelper. If this throws, the
            // catch below prints the error and the tip is never scheduled.
            PermissionHelper.getInstance().requestOverlayPermission(this);

            // The Handler is tied to the main looper, and the tip screen is started 500 ms after
            // the permission request is issued.
            new Handler().postDelayed(this::showOpenWindowAccessTip, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showOpenWindowAccessTip() {
        // Tells AccessTipActivity which tip to show by passing a fixed key.
        AccessTipActivity.startTip(this, "openWindowAccess");
    }

    final void onBootStartClicked(View v) {
        try {
            // Same pattern as the window row: the auto-start settings are opened first, and a
            // failure skips the delayed tip.
            AccessibilityUtil.openAutoStartSettings(this);

            new Handler().postDelayed(this::showBootStartAccessTip, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showBootStartAccessTip() {
        // Starts the tip screen with the boot-start key.
        AccessTipActivity.startTip(this, "bootStartAccess");
    }

    private void initPasswordType() {
        // -1 is the default when no type is stored, which matches none of the label branches
        // below.
        this.passwordType2 = PrefUtils.getInt(AppConstants.appLockCurrentPasswordType, -1);
        this.passwordMode = PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, 0);
        passwordTypeText = (TextView) findViewById(R.id.tv_password_type);
        // 0 shows the numeric code label, 1 the pattern label and 2 the custom password label; any
        // other value keeps the layout's text.
        if (this.passwordType2 == 0) {
            passwordTypeText.setText(getResources().getString(R.string.code_password));
        } else if (this.passwordType2 == 1) {
            passwordTypeText.setText(getResources().getString(R.string.unlock_pattern));
        } else if (this.passwordType2 == 2) {
            passwordTypeText.setText(getResources().getString(R.string.custom_password));
        }
        updatePasswordLayout = (RelativeLayout) findViewById(R.id.update_password_layout);
        updatePasswordLayout.setOnClickListener(this::openPasswordDetails);
    }

    private void openPasswordDetails(View v) {
        // Forwards the stored type and id together with this screen's request code; the boolean
        // flags are passed as fixed values.
        AppLockPasswordDetailsActivity.launch(this, this.passwordType2, false, requestCode,
                passwordMode, true, false, false);
    }

    private void initLockSwitch() {
        lockSwitch = (SwitchButton) this.findViewById(R.id.switch_view);
        lockSwitchLayout = (RelativeLayout) this.findViewById(R.id.switch_layout);

        // The lock defaults to on when the key is unset, and both this and toggleLockSwitch use
        // that same default.
        boolean isLockerOpen = PrefUtils.getBoolean(AppConstants.lockerOpenKey, true);
        lockSwitch.setChecked(isLockerOpen);
        // The row click flips the switch from the stored value; onLockSwitchChanged then stores it
        // and changes the services.
        lockSwitchLayout.setOnClickListener(this::toggleLockSwitch);
        lockSwitch.setOnCheckedChangeListener(this::onLockSwitchChanged);
    }

    private void toggleLockSwitch(View v) {
        boolean isLockerOpen = PrefUtils.getBoolean(AppConstants.lockerOpenKey, true);
        // Reads storage rather than the switch, so the flip is relative to the last persisted
        // state.
        lockSwitch.setCheckedAnimated(!isLockerOpen);
    }

    final void onLockSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the lock off stores false, stops the lock service and starts the notice service.
        if (!isChecked) {
            PrefUtils.putBoolean(AppConstants.lockerOpenKey, isChecked);
            AppLockService.shutdown(this);
            AppLockNoticeService.start(this);
        } else {
            // Turning it on stores true and restarts the lock service (shutdown, then launch)
            // before stopping the notice service.
            PrefUtils.putBoolean(AppConstants.lockerOpenKey, isChecked);
            AppLockService.shutdown(this);
            AppLockService.launch(this);
            AppLockNoticeService.stop(this);
        }

        // Logs the value read back from storage with the same default of true, so the label
        // matches what was just written.
        Analytics.logEvent("ZS-Setting-ActivateLocker", "ActivateLocker",
                PrefUtils.getBoolean(AppConstants.lockerOpenKey, true) ? "on" : "off");
    }

    private void initSwipe() {
        // Each of the four rows gets a storage key, a title and a summary array. The first three
        // also get a default index into that array, and all four use this activity as their click
        // listener.
        openTypePreference = ((PreferenceTitleSummary) findViewById(R.id.swipe_open_type));
        this.openTypePreference.setKey("swipe_open_type");
        this.openTypePreference.setTitle(getResources().getString(R.string.swipe_open_type));
        this.openTypePreference.setSummaryArray(getResources().getStringArray(R.array.swipe_open_type));
        // Default index 0 into the open-type summaries.
        this.openTypePreference.setDefaultValue(0);
        this.openTypePreference.setOnClickListener(this);

        this.swipeForPreference = ((PreferenceTitleSummary) findViewById(R.id.swipe_for));
        this.swipeForPreference.setKey("swipe_for");
        this.swipeForPreference.setTitle(getResources().getString(R.string.swipe_for));
        this.swipeForPreference.setSummaryArray(getResources().getStringArray(R.array.swipe_for_type));
        // Default index 1 here, matching getStoredValue(1) in the swipe-for dialog.
        this.swipeForPreference.setDefaultValue(1);
        this.swipeForPreference.setOnClickListener(this);

        this.swipeAreaPreference = ((PreferenceTitleSummary) findViewById(R.id.swipe_area));
        this.swipeAreaPreference.setKey("swipe_area");
        this.swipeAreaPreference.setTitle(getResources().getString(R.string.swipe_active_area));
        this.swipeAreaPreference.setSummaryArray(getResources().getStringArray(R.array.swipe_area_type));
        this.swipeAreaPreference.setDefaultValue(0);
        this.swipeAreaPreference.setOnClickListener(this);

        this.whitelistPreference = ((PreferenceTitleSummary) findViewById(R.id.swipe_whitelist));
        this.whitelistPreference.setKey("swipe_whitelist");
        // The count starts at 0, and onServiceConnected rewrites it with the real whitelist size
        // once the service is bound.
        this.whitelistPreference.setTitle(String.format(getResources().getString(R.string.swipe_whitelist), Integer.valueOf(0)));
        this.whitelistPreference.setSummary(getResources().getString(R.string.swipe_whitelist_des));
        // The whitelist row shows no value text, only a title and a description.
        this.whitelistPreference.hideValue();
        this.whitelistPreference.setOnClickListener(this);

        this.swipeEnabled = PrefUtils.getBoolean("swipe_toogle", false);

        // The whitelist row accepts clicks only while the swipe toggle stored in PrefUtils is on.
        this.whitelistPreference.setClickable(swipeEnabled);

        SwipePreferences swipePrefs = SwipePreferences.getInstance(this);
        // This reads the toggle from SwipePreferences with a default of true; binding happens only
        // when it is on.
        boolean runService = swipePrefs.getBoolean("swipe_toogle", true);

        if(runService) {
            bindSwipeService();
        }

        swipeLayout = ((RelativeLayout) findViewById(R.id.swipe_layout));
        // The swipe section's container is hidden even though its rows were set up above.
        swipeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Each branch builds a new dialog and keeps it in a field so its own callbacks can dismiss
        // it.
        if(view == swipeForPreference) {
            Analytics.logEvent("Swipe-Set", "click", "划出时机");
            // The swipe-for dialog has two items. The stored value (default 1) decides which one
            // starts checked, and picking one stores index 0 or 1, refreshes the summary and
            // closes the dialog.
            swipeForDialog = new SwipeCheckItemDialog(this);
            swipeForDialog.withTitle(getString(R.string.swipe_for))
                    .addCheckItem(swipeForPreference.getSummaryArray()[0], new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.logEvent("Swipe-WhereForDialog", "select", "仅桌面");
                            swipeForPreference.setValues(0);
                            swipeForPreference.refreshSummary();
                            swipeForDialog.dismissDialog();
                        }
                    }, swipeForPreference.getStoredValue(1) == 0)
                    .addCheckItem(swipeForPreference.getSummaryArray()[1], new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.logEvent("Swipe-SwipeForDialog", "select", "所有位置");
                            swipeForPreference.setValues(1);
                            swipeForPreference.refreshSummary();
                            swipeForDialog.dismissDialog();
                        }
                    }, swipeForPreference.getStoredValue(1) == 1)
                    .showDialog();
        } else if(view == swipeAreaPreference) {
            // Reads the toggle again through the context overload. The click is ignored unless
            // swipe is enabled and the service is bound, because the callbacks below call
            // swipeService directly.
            boolean swipeEnabled = PrefUtils.getBoolean(this, "swipe_toogle", false);
            if(!swipeEnabled || swipeService == null) {
                return;
            }
            Analytics.logEvent("Swipe-Set", "click", "打开区域");
            swipeAreaDialog = new SwipeAreaDialog(this);
            // Snapshots the stored mode and size into fields, which the item and slider callbacks
            // then change live.
            areaSelection = this.swipeAreaPreference.getIntValue();
            areaProgress = SwipePreferences.getInstance(this).getInt("swipe_area_progress", 8);
            swipeAreaDialog.withTitle(getString(R.string.swipe_active_area))
                    .addCheckItem(this.swipeAreaPreference.getSummaryArray()[1], new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckItemLayout checkedView = (CheckItemLayout) v;
                            if(areaSelection == 0) {
                                if(checkedView.isItemChecked()) {
                                    checkedView.setChecked(false);
                                    areaSelection = 2;
                                    swipeService.applyCatchViewMode(2);
                                }
                            } else if(areaSelection == 2) {
                                if(!checkedView.isItemChecked()) {
                                    checkedView.setChecked(true);
                                    areaSelection = 0;
                                    swipeService.applyCatchViewMode(0);
                                }
                            }
                        }
                    }, swipeAreaPreference.getIntValue() == 0 || swipeAreaPreference.getIntValue() == 1)
                    .addCheckItem(this.swipeAreaPreference.getSummaryArray()[2], new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckItemLayout checkedView = (CheckItemLayout) v;
                            if(areaSelection == 0) {
                                // Mirror of the first item: from mode 0, unchecking this item
                                // leaves only the first item and gives mode 1. From mode 1,
                                // tapping it returns to mode 0. From mode 2 a tap does nothing.
                                if(checkedView.isItemChecked()) {
                                    checkedView.setChecked(false);
                                    areaSelection = 1;
                                    swipeService.applyCatchViewMode(1);
                                }
                            } else if(areaSelection == 1) {
                                if(!checkedView.isItemChecked()) {
                                    checkedView.setChecked(true);
                                    areaSelection = 0;
                                    swipeService.applyCatchViewMode(0);
                                }
                            }
                        }
                    }, swipeAreaPreference.getIntValue() == 0 || swipeAreaPreference.getIntValue() == 2)
                    .withProgress(areaProgress)
                    .withSeekBarListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // The size is applied live as a tenth of the progress, so the default
                            // 8 scales the catch views to 0.8.
                            areaProgress = progress;
                            swipeService.scaleCatchViews(progress / 10f);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    })
                    .withPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming is the only path that stores the working mode and size.
                            swipeAreaPreference.setValues(areaSelection);
                            swipeAreaPreference.refreshSummary();
                            SwipePreferences.getInstance(getBaseContext()).putInt("swipe_area_progress", areaProgress);
                            swipeAreaDialog.dismissDialog();
                            Analytics.logEvent("Swipe-OpenAreaDialog", "select", String.valueOf(areaSelection));
                        }
                    })
                    .withNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            swipeAreaDialog.dismissDialog();
                        }
                    })
                    .withShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // The catch views turn white while the dialog is showing so the active
                            // area can be seen during editing; the dismiss listener sets them back
                            // to transparent.
                            swipeService.setCatchViewColor(getResources().getColor(R.color.white));
                        }
                    })
                    .withDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            swipeService.setCatchViewColor(Color.TRANSPARENT);
                            // This runs on every dismissal, including confirm and cancel. It
                            // restores the area mode and size from stored preferences, so live changes from
                            // cancelled edits do not remain.
                            swipeService.applyCatchViewMode(SwipePreferences.getInstance(AppLockSetUpActivity.this.getBaseContext()).getInt("swipe_area"));
                            swipeService.scaleCatchViews(SwipePreferences.getInstance(AppLockSetUpActivity.this.getBaseContext()).getInt("swipe_area_progress", 8) / 10f);
                        }
                    })
                    .showDialog();
        } else if(view == whitelistPreference && swipeService != null) {
            Analytics.logEvent("Swipe-Set", "click", "白名单");
            whitelistDialog = new SwipeWhitelistDialog(this);
            whitelistDialog.withTitle(getResources().getString(R.string.swipe_whitelist_title))
                    .withPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            whitelistDialog.dismissDialog();
                        }
                    })
                    .withNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            whitelistDialog.dismissDialog();
                        }
                    })
                    .withSelectedApps(swipeService.getLauncherModel().getWhitelistApps(this))
                    .withAllApps(swipeService.getLauncherModel().getAllApps().apps)
                    .withPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            whitelistDialog.dismissDialog();
                            // Updates the row title with the number of apps selected in the
                            // dialog.
                            whitelistPreference.setTitle(String.format(getResources().getString(R.string.swipe_whitelist), whitelistDialog.getSelectedApps().size()));

                            // The reset step runs before the current selection is saved one app at
                            // a time.
                            refreshSwipeWhitelist(getBaseContext());
                            addLauncherWhitelistApps(getBaseContext(), whitelistDialog.getSelectedApps());
                        }
                    })
                    .withNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            whitelistDialog.dismissDialog();
                        }
                    })
                    .showDialog();
        } else if(view == openTypePreference) {
            Analytics.logEvent("Swipe-Set", "click", "打开类型");
            openTypeDialog = new SwipeCheckItemDialog(this);
            openTypeDialog.withTitle(getResources().getString(R.string.swipe_open_type))
                    .addCheckItem(openTypePreference.getSummaryArray()[0], new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.logEvent("Swipe-OpenTypeDialog", "select", "角落触发");
                            openTypePreference.setValues(0);
                            openTypePreference.refreshSummary();
                            openTypeDialog.dismissDialog();
                        }
                    }, openTypePreference.getIntValue() == 0)
                    .addCheckItem(openTypePreference.getSummaryArray()[1], new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.logEvent("Swipe-OpenTypeDialog", "select", "点击触发");
                            openTypePreference.setValues(1);
                            openTypePreference.refreshSummary();
                            openTypeDialog.dismissDialog();
                        }
                    }, openTypePreference.getIntValue() == 1)
                    .withDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Runs on every dismissal, including back and outside taps. The chosen
                            // type is applied only when swipe is enabled and the service is bound.
                            if(swipeEnabled && swipeService != null) {
                                swipeService.applyOpenType();
                            }
                        }
                    })
                    .showDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears any white coloring left by the area dialog when the screen loses the foreground.
        if(swipeService != null) {
            swipeService.setCatchViewColor(Color.TRANSPARENT);
        }
    }

    ServiceConnection swipeConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Takes the service out of the local binder, which makes it available to every guarded
            // handler.
            swipeService = ((SwipeService.LocalBinder) service).getService();
            // Replaces the placeholder count of 0 with the size of the whitelist stored by the
            // launcher model.
            whitelistPreference.setTitle(String.format(getResources().getString(R.string.swipe_whitelist), swipeService.getLauncherModel().getWhitelistApps(getBaseContext()).size()));
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding happens only when the activity is destroyed, so the service stays bound
        // through pause and stop.
        unbindSwipeService();
    }

    public void bindSwipeService() {
        // BIND_AUTO_CREATE creates the service if it isn't already running.
        bindService(new Intent(this, SwipeService.class), this.swipeConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindSwipeService() {
        try {
            // Binding is conditional in initSwipe, and unbinding a connection that was never bound
            // throws IllegalArgumentException; the catch keeps that from crashing onDestroy.
            unbindService(this.swipeConnection);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新Swipe白名单
     */
    public static void refreshSwipeWhitelist(Context context) {
        // A new AppItem serves only as the object on which resetWhitelist is called with the given
        // context.
        AppItem info = new AppItem();
        info.resetWhitelist(context);
    }

    /**
     * 添加AppInfo
     */
    public void addLauncherWhitelistApps(Context context, ArrayList<AppItem> infos) {
        // Every saved item receives the same MAIN/LAUNCHER intent.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        context.getPackageManager();

        // An empty list saves nothing, so after the reset step the whitelist gets no new entries.
        for (int i = 0; i < infos.size(); i++) {
             infos.get(i).saveToWhitelist(context, intent);
        }
    }

    private void initVibration() {
        vibrationSwitch = (SwitchButton) this.findViewById(R.id.vibration_switch_view);
        vibrationLayout = (RelativeLayout) this.findViewById(R.id.vibration_layout);

        // Vibration on key press defaults to off when the key has never been stored.
        boolean isVibration = PrefUtils.getBoolean("ClickPasswordVibrate", false);
        vibrationSwitch.setChecked(isVibration);
        vibrationLayout.setOnClickListener(this::toggleVibration);
        vibrationSwitch.setOnCheckedChangeListener(this::onVibrationChanged);
    }

    final void toggleVibration(View v) {
        boolean isVibration = PrefUtils.getBoolean("ClickPasswordVibrate", false);
        // Flips from the stored value, like the other toggle rows; the write and feedback happen
        // in onVibrationChanged.
        vibrationSwitch.setCheckedAnimated(!isVibration);
    }

    void onVibrationChanged(CompoundButton buttonView, boolean isChecked) {
        PrefUtils.putBoolean("ClickPasswordVibrate", isChecked);
        this.settingsChanged = true;
        // Enabling vibration gives one haptic pulse right away. The flags make it fire even when
        // the view or the system has haptics turned off.
        if (isChecked) {
            vibrationSwitch.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    private void initBestReputation() {
        bestReputationLayout = (RelativeLayout) this.findViewById(R.id.best_reputation);
        bestReputationLayout.setOnClickListener(this::onBestReputationClicked);
    }

    private void onBestReputationClicked(View v) {
        String pkgName = AppUtils.getPackageName(this);
        // The rating flow branches on whether the store app package is installed.
        if (isGooglePlayInstalled()) {
            // With the store app present, the thank-you toast is scheduled only if openMarket
            // reports that it opened the page.
            if (AppUtils.openMarket(pkgName, this)) {
                scheduleAppRating(this);
            }
        } else {
            // Without it, the browser is used and the toast is always scheduled.
            AppUtils.openInBrowser(pkgName, this);
            scheduleAppRating(this);
        }
    }

    private boolean isGooglePlayInstalled() {
        return AppUtils.isAppInstalled(this, "com.android.vending");
    }

    private void scheduleAppRating(Context context) {
        // Shows the custom toast one second later on the main looper, after the store or browser
        // has been opened.
        new Handler().postDelayed(() -> showCustomToast(context), 1000);
    }

    private static void showCustomToast(Context context) {
        new CustomToast(context).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends the theme broadcast only when one of the flagged switches changed while this
        // screen was open.
        if (this.settingsChanged) {
            final Intent intent = new Intent();
            intent.setAction(AppConstants.usePasswordThemeDone);
            sendBroadcast(intent);
        }
    }
}
