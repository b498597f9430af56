/*
 * Settings screen where the user turns the swipe sidebar on or off and edits its trigger type,
 * where it appears, its active edge area and size, and an app whitelist. The switch stores
 * SwipeOpen and swipe_toogle, then starts and binds SwipeService or unbinds and stops it. Each
 * preference row opens a dialog built in onClick. The area dialog previews edits live on the bound
 * service: it paints the catch views white while open and reapplies the stored mode and scale on
 * dismiss. The service connection is released in onDestroy.
 */
package com.brinedor.applock.features.applock.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.ui.switchbutton.SwitchButton;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.swipe.AppItem;
import com.brinedor.swipe.settings.SwipePreferences;
import com.brinedor.swipe.preference.PreferenceTitleSummary;
import com.brinedor.swipe.preference.SwipeAreaDialog;
import com.brinedor.swipe.preference.SwipeCheckItemDialog;
import com.brinedor.swipe.preference.SwipeWhitelistDialog;
import com.brinedor.swipe.service.SwipeService;
import com.brinedor.swipe.view.CheckItemLayout;

import java.util.ArrayList;

/**
 * Settings screen for the swipe sidebar. Most handlers call swipeService directly, so they work
 * only after the bind in bindSwipeService or toggleSwipeService has completed and
 * onServiceConnected has set the field.
 */
public class SwipeSettingActivity extends FullscreenNeedPasswordActivity implements View.OnClickListener {


    private PreferenceTitleSummary openTypePref;
    private PreferenceTitleSummary forPref;
    private SwipeCheckItemDialog forDialog;
    private PreferenceTitleSummary areaPref;
    private SwipeAreaDialog areaDialog;
    /**
     * Working area mode while the area dialog is open: 0 means both areas, 1 means only the first
     * check item's area, 2 means only the second's. It is copied into areaPref only by the
     * positive button.
     */
    private int activeArea;
    /**
     * Seek bar value in the area dialog. The service receives it divided by 10, so the default of
     * 8 gives a scale of 0.8.
     */
    private int areaProgress;

    private PreferenceTitleSummary whitelistPref;
    private SwipeWhitelistDialog whitelistDialog;

    private SwipeCheckItemDialog openTypeDialog;
    /**
     * Stays null until onServiceConnected runs. The area and whitelist branches of onClick, and
     * the open-type dismiss listener, check it before use.
     */
    SwipeService swipeService;
    RelativeLayout swipeLayout;
    SwitchButton swipeSwitch;
    /**
     * Read from PrefUtils once in initViews. toggleSwipeService does not update it, so within one
     * screen session it keeps the value the screen opened with.
     */
    boolean swipeToggle;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_setting);
        bindCancelButton();
        initViews();
    }

    /**
     * Records the choice under swipe_toogle, then either starts and binds SwipeService or unbinds
     * and stops it. Any failure in either path is printed and swallowed, so the stored preference
     * can end up differing from the service's real state.
     */
    private void toggleSwipeService(boolean swipeOpen) {
        Analytics.logEvent("Sidebar-swipe", "swipe", swipeOpen ? "on" : "off");

        PrefUtils.putBoolean("swipe_toogle", swipeOpen);
        if (swipeOpen) {

            try {
                LockerApplication.getInstance().startSwipe();
                // The service is started before it is bound, so it stays alive as a started
                // service after this activity unbinds in onDestroy.
                Intent i = new Intent(SwipeSettingActivity.this, SwipeService.class);
                startService(i);
                bindService(new Intent(SwipeSettingActivity.this, SwipeService.class), serviceConnection,
                        Context.BIND_AUTO_CREATE);
            }catch(Throwable e){
                e.printStackTrace();
            }

            // Runs even when starting or binding threw, because it sits outside the try block.
            PrefUtils.putBoolean("SwipeRed", false);

        } else {
            try {
                // Unbinding a connection that was never bound throws, for example when
                // swipe_toogle was false at open and the service was never bound. The try block
                // keeps that from aborting the stopService call below.
                unbindService(serviceConnection);
            }catch(Throwable e){
                e.printStackTrace();
            }
            Intent i = new Intent(SwipeSettingActivity.this, SwipeService.class);

            // With the binding already released, stopping the service lets it be destroyed.
            stopService(i);
        }
    }
         
    @SuppressWarnings("deprecation")
    private void initViews() {
        openTypePref = (PreferenceTitleSummary) findViewById(R.id.swipe_open_type);
        openTypePref.setKey("swipe_open_type");
        openTypePref.setTitle(getResources().getString(R.string.swipe_open_type));
        openTypePref.setSummaryArray(getResources().getStringArray(R.array.swipe_open_type));
        openTypePref.setDefaultValue(0);
        openTypePref.setOnClickListener(this);

        forPref = (PreferenceTitleSummary) findViewById(R.id.swipe_for);
        forPref.setKey("swipe_for");
        forPref.setTitle(getResources().getString(R.string.swipe_for));
        forPref.setSummaryArray(getResources().getStringArray(R.array.swipe_for_type));
        forPref.setDefaultValue(1);
        forPref.setOnClickListener(this);

        areaPref = (PreferenceTitleSummary) findViewById(R.id.swipe_area);
        areaPref.setKey("swipe_area");
        areaPref.setTitle(getResources().getString(R.string.swipe_active_area));
        areaPref.setSummaryArray(getResources().getStringArray(R.array.swipe_area_type));
        areaPref.setDefaultValue(0);
        areaPref.setOnClickListener(this);

        whitelistPref = (PreferenceTitleSummary) findViewById(R.id.swipe_whitelist);
        whitelistPref.setKey("swipe_whitelist");
        // The title shows a count of 0 until onServiceConnected replaces it with the real
        // whitelist size.
        whitelistPref.setTitle(String.format(getResources().getString(R.string.swipe_whitelist), 0));
        whitelistPref.setSummary(getResources().getString(R.string.swipe_whitelist_des));
        whitelistPref.hideValue();
        whitelistPref.setOnClickListener(this);

        swipeToggle = PrefUtils.getBoolean("swipe_toogle", false);
        // The whitelist row accepts taps only when the sidebar was on at the moment the screen
        // opened.
        whitelistPref.setClickable(swipeToggle);
        if (SwipePreferences.getInstance(this).getBoolean("swipe_toogle", false)) {
            bindSwipeService();
        }
        // Swipe switch
        swipeLayout = (RelativeLayout) findViewById(R.id.swipe_layout);
        swipeSwitch = (SwitchButton) findViewById(R.id.swipe_switch_view);

        boolean swipeOpen = PrefUtils.getBoolean("SwipeOpen", false);
        // The switch reflects the stored SwipeOpen flag. The SwipeService state is not read here.
        swipeSwitch.setChecked(swipeOpen);

        swipeLayout.setOnClickListener(SwipeSettingClickListener.create(this));
        swipeSwitch.setOnCheckedChangeListener(SwipeSettingCheckedListener.create(this));
    }

    /**
     * Flips the switch with an animation. The target is the opposite of the stored SwipeOpen
     * value, not of the switch's current checked state.
     */
    final void toggleSwitchRow(View v) {
        final boolean swipeOpen = PrefUtils.getBoolean("SwipeOpen", false);
        swipeSwitch.setCheckedAnimated(!swipeOpen);
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {

        // SwipeOpen is written before the service is toggled, so the stored flag follows the
        // switch even if starting the service fails.
        PrefUtils.putBoolean("SwipeOpen", isChecked);
        toggleSwipeService(isChecked);

    }
    
    private void bindCancelButton() {
        ImageView cancelButton = (ImageView)findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(SwipeSettingAccessClickListener.create(this));
    }
    
    private void onCancelClicked(View v) {
        onBackPressed();
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is set after super.onBackPressed so that it applies to the finishing
        // transition.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onClick(View view) {
        if (view == areaPref) {
            // This branch needs both the stored swipe_toogle flag and a bound service, because
            // every dialog callback below calls swipeService directly.
            if (PrefUtils.getBoolean(this, "swipe_toogle", false) && swipeService != null) {
                Analytics.logEvent("Swipe-Set", "click", "打开区域");

                areaDialog = new SwipeAreaDialog(this);
                activeArea = areaPref.getIntValue();
                areaProgress = SwipePreferences.getInstance(this).getInt("swipe_area_progress", 8);
                // Initial checks follow from the stored mode. With mode 0 both items are checked;
                // with 1 only the first; with 2 only the second. Worked example: starting at 0,
                // tapping the second item unchecks it and sets mode 1. Tapping the first item then
                // changes nothing, because its handler reacts only in modes 0 and 2, so at least
                // one area always stays on.
                areaDialog
                        .withTitle(getString(R.string.swipe_active_area))
                        .addCheckItem(areaPref.getSummaryArray()[1], new View.OnClickListener() {

                            public void onClick(View v) {
                                CheckItemLayout cil = (CheckItemLayout) v;

                                // Mode 0 uses both areas; unchecking this item switches to mode 2
                                if (activeArea == 0) {
                                    if (cil.isItemChecked()) {
                                        cil.setChecked(false);
                                        activeArea = 2;
                                        swipeService.applyCatchViewMode(2);
                                    }
                                } else if (activeArea == 2) {
                                    if (!cil.isItemChecked()) {
                                        cil.setChecked(true);
                                        activeArea = 0;
                                        swipeService.applyCatchViewMode(0);
                                    }
                                }
                            }
                        }, areaPref.getIntValue() == 0 || areaPref.getIntValue() == 1)
                        .addCheckItem(areaPref.getSummaryArray()[2], new View.OnClickListener() {

                            public void onClick(View v) {
                                CheckItemLayout cil = (CheckItemLayout) v;

                                // Mode 0 uses both areas; unchecking this item switches to mode 1
                                if (activeArea == 0) {
                                    if (cil.isItemChecked()) {
                                        cil.setChecked(false);
                                        activeArea = 1;
                                        swipeService.applyCatchViewMode(1);
                                    }
                                } else if (activeArea == 1) {
                                    if (!cil.isItemChecked()) {
                                        cil.setChecked(true);
                                        activeArea = 0;
                                        swipeService.applyCatchViewMode(0);
                                    }
                                }
                            }
                        }, areaPref.getIntValue() == 0 || areaPref.getIntValue() == 2)
                        .withProgress(areaProgress).withSeekBarListener(new SeekBar.OnSeekBarChangeListener() {

                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                areaProgress = progress;
                                // The preview scale follows the thumb as it moves. For example, a
                                // progress of 5 scales the catch views to 0.5.
                                swipeService.scaleCatchViews(progress / 10.0f);
                            }
                        }).withPositiveListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Only this button copies the working mode and progress into
                                // storage. Cancelling leaves activeArea and areaProgress unsaved.
                                areaPref.setValues(activeArea);
                                areaPref.refreshSummary();

                                SwipePreferences.getInstance(SwipeSettingActivity.this).putInt(
                                        "swipe_area_progress", areaProgress);
                                areaDialog.dismissDialog();
                                Analytics.logEvent("Swipe-OpenAreaDialog", "select", String.valueOf(activeArea));
                            }
                        }).withNegativeListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                // 取消
                                areaDialog.dismissDialog();
                            }
                        }).withShowListener(new DialogInterface.OnShowListener() {

                            public void onShow(DialogInterface arg0) {
                                // The catch views are painted white while the dialog is visible so
                                // the user can see the area being edited. The dismiss listener
                                // clears the color again.
                                swipeService.setCatchViewColor(getResources().getColor(R.color.white));
                            }
                        }).withDismissListener(new DialogInterface.OnDismissListener() {

                            public void onDismiss(DialogInterface arg0) {
                                // Every dismissal runs this listener, whether from OK or Cancel.
                                // It reapplies the mode and scale read back from SwipePreferences,
                                // so the service ends with the stored settings rather than the
                                // last preview.
                                swipeService.setCatchViewColor(Color.TRANSPARENT);
                                swipeService.applyCatchViewMode(SwipePreferences.getInstance(SwipeSettingActivity.this)
                                        .getInt("swipe_area"));
                                swipeService.scaleCatchViews(SwipePreferences.getInstance(SwipeSettingActivity.this)
                                        .getInt("swipe_area_progress", 8) / 10.0f);
                            }
                        }).showDialog();

            }
        } else if (view == forPref) {
            // Unlike the area and whitelist branches, this dialog opens without a bound service,
            // because its handlers only update forPref.
            Analytics.logEvent("Swipe-Set", "click", "划出时机");
            forDialog = new SwipeCheckItemDialog(this);
            forDialog
                    .withTitle(getString(R.string.swipe_for))
                    .addCheckItem(forPref.getSummaryArray()[0], new View.OnClickListener() {

                        public void onClick(View v) {
                            Analytics.logEvent("Swipe-WhereForDialog", "select", "仅桌面");
                            forPref.setValues(0);
                            forPref.refreshSummary();
                            forDialog.dismissDialog();
                        }
                    }, forPref.getStoredValue(1) == 0)
                    .addCheckItem(forPref.getSummaryArray()[1], new View.OnClickListener() {

                        public void onClick(View v) {
                            Analytics.logEvent("Swipe-SwipeForDialog", "select", "所有位置");
                            forPref.setValues(1);
                            forPref.refreshSummary();
                            forDialog.dismissDialog();
                        }
                    }, forPref.getStoredValue(1) == 1).showDialog();
        } else if (view == openTypePref) {
            Analytics.logEvent("Swipe-Set", "click", "打开类型");
            openTypeDialog = new SwipeCheckItemDialog(this);
            openTypeDialog
                    .withTitle(getResources().getString(R.string.swipe_open_type))
                    .addCheckItem(openTypePref.getSummaryArray()[0], new View.OnClickListener() {

                        public void onClick(View v) {
                            Analytics.logEvent("Swipe-OpenTypeDialog", "select", "角落触发");
                            openTypePref.setValues(0);
                            openTypePref.refreshSummary();
                            openTypeDialog.dismissDialog();
                        }
                    }, openTypePref.getIntValue() == 0)
                    .addCheckItem(openTypePref.getSummaryArray()[1], new View.OnClickListener() {

                        public void onClick(View v) {
                            Analytics.logEvent("Swipe-OpenTypeDialog", "select", "点击触发");
                            openTypePref.setValues(1);
                            openTypePref.refreshSummary();
                            openTypeDialog.dismissDialog();
                        }
                    }, openTypePref.getIntValue() == 1)
                    .withDismissListener(new DialogInterface.OnDismissListener() {

                        public void onDismiss(DialogInterface arg0) {
                            // A new open type reaches the service only when the sidebar was on at
                            // screen open and the service is bound. Otherwise the choice is only
                            // stored in openTypePref.
                            if (swipeToggle && swipeService != null) {
                                swipeService.applyOpenType();
                            }
                        }
                    }).showDialog();
        } else if (view == whitelistPref && swipeService != null) {
            Analytics.logEvent("Swipe-Set", "click", "白名单");

            whitelistDialog = new SwipeWhitelistDialog(this);
            whitelistDialog
                    .withTitle(getResources().getString(R.string.swipe_whitelist_title))
                    .withPositiveListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            whitelistDialog.dismissDialog();
                        }
                    })
                    .withNegativeListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            whitelistDialog.dismissDialog();
                        }
                    })
                    .withSelectedApps(swipeService.getLauncherModel().getWhitelistApps(this))
                    .withAllApps(swipeService.getLauncherModel().getAllApps().apps)
                    .withPositiveListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            whitelistDialog.dismissDialog();
                            whitelistPref.setTitle(String.format(getResources().getString(R.string.swipe_whitelist),
                                    whitelistDialog.getSelectedApps().size()));

                            // The whitelist reset runs first, and applyLauncherIntent then saves
                            // each selected app, so all the saves happen after the reset.
                            refreshWhitelist(SwipeSettingActivity.this);
                            applyLauncherIntent(SwipeSettingActivity.this, whitelistDialog.getSelectedApps());
                        }
                    })
                    .withNegativeListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            whitelistDialog.dismissDialog();
                        }
                    }).showDialog();
        }
    }

    /**
     * A new AppItem is created only to call resetWhitelist with the given context.
     */
    public void refreshWhitelist(final Context context) {
        final AppItem appItem = new AppItem();
        appItem.resetWhitelist(context);
    }

    public void bindSwipeService() {
        bindService(new Intent(SwipeSettingActivity.this, SwipeService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * The connection is shared by both bind paths and by both unbind paths. On connect it stores
     * the service and replaces the title's placeholder count with the real whitelist size.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {
            SwipeSettingActivity.this.swipeService = ((SwipeService.LocalBinder) service).getService();
            whitelistPref.setTitle(String.format(getResources().getString(R.string.swipe_whitelist),
                    swipeService.getLauncherModel().getWhitelistApps(SwipeSettingActivity.this).size()));
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Builds one MAIN/LAUNCHER intent and passes it to saveToWhitelist for every app in alls. An
     * empty list saves nothing.
     */
    public void applyLauncherIntent(Context context, ArrayList<AppItem> alls) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        context.getPackageManager();
        for (int i = 0; i < alls.size(); i++) {
            final AppItem appItem = alls.get(i);
            appItem.saveToWhitelist(context, intent);
        }
    }

    public void unbindSwipeService() {
        try {
            // Unbinding throws if the connection was never bound, which happens when the sidebar
            // was off for the whole session. The exception is caught and printed.
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding when the screen closes. Because the service was also started, it
        // keeps running until toggleSwipeService calls stopService.
        unbindSwipeService();
    }

    /**
     * Static entry point that passes the switch and its new checked state to the private
     * onSwitchChanged.
     */
    static void access$5700(SwipeSettingActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onSwitchChanged(buttonView, isChecked);
    }

    /**
     * Static entry point that routes the cancel button's click to the private onCancelClicked.
     */
    static void access$5800(SwipeSettingActivity activity, View v) {
        activity.onCancelClicked(v);
    }

}
