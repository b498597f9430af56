/*
 * Renders one promotional card that picks its icon, title, detail and button text from stored
 * settings in a fixed priority. The order is the unseen intruder count, then the showLockScreen
 * battery setting, the floatWindow flag, the switchTakePhoto flag, the hasShowFiveRate flag, and a
 * share card when none of these applies. The chosen card is saved as a code in the static
 * AppConstants.callRecordCount, so updateContent logs an analytics show event only when the card
 * changes. The constructor fills the card once, and updateContent can be called again to
 * re-evaluate. The button gets text only; no click handling is set here.
 */
package com.brinedor.applock.mainapp;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.battery.core.BatteryPrefs;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.PrefUtils;

/**
 * Has only a Context constructor, so it is created in code rather than declared in a layout XML,
 * which needs a constructor taking an AttributeSet.
 */
public class ApplockTopInfrom extends RelativeLayout {

    private TextView titleView;
    private ImageView iconView;
    private TextView detailView;
    private Button actionButton;
    private Context context;

    public ApplockTopInfrom(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Initialize the views.
     *
     * @param context The context.
     */
    private void initViews(Context context) {
        this.context = context;
        // Inflates the card layout as children of this view, so the findViewById calls below
        // search inside that layout.
        View.inflate(context, R.layout.inform_layout, this);
        iconView = (ImageView) findViewById(R.id.iv_inform_icon);
        titleView = (TextView) findViewById(R.id.tv_inform_title);
        detailView = (TextView) findViewById(R.id.tv_inform_detail);
        actionButton = (Button) findViewById(R.id.bt_inform);
        updateContent();
    }

    /**
     * Update the content of the views.
     */
    public void updateContent() {
        // The intruder count is read here and read again when formatting, where it is passed into
        // the detail text as a string argument.
        boolean hasBreakIn = PrefUtils.getInt(AppConstants.newIntruder, 0) > 0;
        // With fresh preferences, takePhoto and showRate default to true and floatWindow to false.
        // Unless there are intruders or showLockScreen is false, the floatWindow card with the
        // call_recorder strings is shown.
        boolean takePhoto = PrefUtils.getBoolean(AppConstants.switchTakePhoto, true);
        boolean showRate = PrefUtils.getBoolean(AppConstants.hasShowFiveRate, true);
        boolean useFloatWindow = PrefUtils.getBoolean(AppConstants.floatWindow, false);
        boolean showLockScreen = BatteryPrefs.getSettingValue(this.context, "showLockScreen");

        if (hasBreakIn) {
            // The intruder card sets code 1 without logging. The later branches log only when the
            // stored code differs: the first call that picks the charging card logs and sets 3,
            // and later calls while it stays chosen log nothing.
            AppConstants.callRecordCount = 1;
            // Has break in
            iconView.setImageResource(R.drawable.inform_icon_alert);
            titleView.setText(this.getResources().getString(R.string.break_in_alert));
            String detail = String.format(this.getResources().getString(R.string.break_in_alert_detail), String.valueOf(PrefUtils.getInt(AppConstants.newIntruder, 0)));
            detailView.setText(detail);
            actionButton.setText(this.getResources().getString(R.string.break_in_alert_button));
        } else if (!showLockScreen) {
            if (AppConstants.callRecordCount != 3) {
                Analytics.logEvent("ZS-HomePage-TopGuideShow", "Show", "charging protection");
            }
            AppConstants.callRecordCount = 3;
            // Setup battery protection
            iconView.setImageResource(R.drawable.inform_icon_charging);
            titleView.setText(this.getResources().getString(R.string.charging_protection_title));
            detailView.setText(this.getResources().getString(R.string.charging_protection_detail));
            actionButton.setText(this.getResources().getString(R.string.use_it));
        } else if (!useFloatWindow) {
            if (AppConstants.callRecordCount != 7) {
                Analytics.logEvent("ZS-HomePage-TopGuideShow", "Show", "call recorder");
            }
            AppConstants.callRecordCount = 7;
            // Call recorder
            iconView.setImageResource(R.drawable.record_top);
            titleView.setText(this.getResources().getString(R.string.call_recorder));
            detailView.setText(this.getResources().getString(R.string.call_recorder_describe));
            actionButton.setText(this.getResources().getString(R.string.open_immediately));
        } else if (!takePhoto) {
            if (AppConstants.callRecordCount != 4) {
                Analytics.logEvent("ZS-HomePage-TopGuideShow", "Show", "break-in alert");
            }
            AppConstants.callRecordCount = 4;
            // Enable break-in alert
            iconView.setImageResource(R.drawable.inform_icon_alert);
            titleView.setText(this.getResources().getString(R.string.break_in_alert));
            detailView.setText(this.getResources().getString(R.string.break_in_alert_key_detail));
            actionButton.setText(this.getResources().getString(R.string.five_stars_ok));
        }
        else if (showRate){
            if (AppConstants.callRecordCount != 5) {
                Analytics.logEvent("ZS-HomePage-TopGuideShow", "Show", "rate us");
            }
            AppConstants.callRecordCount = 5;
            // Rate us
            iconView.setImageResource(R.drawable.inform_icon_five);
            titleView.setText(this.getResources().getString(R.string.five_stars_title));
            detailView.setText(this.getResources().getString(R.string.five_stars_detail));
            actionButton.setText(this.getResources().getString(R.string.five_stars_ok));
        } else {
            if (AppConstants.callRecordCount != 6) {
                Analytics.logEvent("ZS-HomePage-TopGuideShow", "Show", "share");
            }
            AppConstants.callRecordCount = 6;
            // Share with your friends
            iconView.setImageResource(R.drawable.inform_icon_share);
            titleView.setText(this.getResources().getString(R.string.share_with_friends_title));
            detailView.setText(this.getResources().getString(R.string.share_with_friends_detail));
            actionButton.setText(this.getResources().getString(R.string.share_with_friends_button));
        }
    }
}
