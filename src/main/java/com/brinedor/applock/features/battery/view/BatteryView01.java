/*
 * Shows three charging stages, speed, continuous and trickle, as icons, connecting lines, labels
 * and progress bars, and reports plug and unplug changes to a listener. Callers feed battery state
 * into onBatteryChanged, which first updates the listener bookkeeping and then restyles the stage
 * views by the remaining percentage. While unplugged the stage views keep whatever look they last
 * had, because only the plugged path restyles them. The constructor runs one update from the saved
 * battery_remain value.
 */
package com.brinedor.applock.features.battery.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.features.battery.core.BatteryConfig;
import com.brinedor.applock.features.battery.core.BatteryPrefs;

public class BatteryView01 extends FrameLayout {

    private TextView continuousText;
    private TextView trickleText;
    private LayoutInflater inflater;
    /**
     * Receives plug events; it can only be set after construction, so the update made in the
     * constructor reaches no listener.
     */
    private BatteryView01.BatteryListener batteryListener = null;
    /**
     * True once onPlugged has fired for the current plugged spell; cleared on unplug so the next
     * plug fires again.
     */
    private boolean listenerNotified = false;
    private ImageView statusIcon01;
    private View statusLine01;
    private View statusLine02;
    private ImageView statusIcon02;
    private ImageView statusIcon03;
    private ProgressBar speedProgress;
    private ProgressBar continuousProgress;
    private ProgressBar trickleProgress;
    private BatteryConfig batteryConfig;
    private TextView speedText;

    public BatteryView01(Context context) {
        super(context);
        this.initViews();
    }

    public BatteryView01(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setBatteryListener(BatteryView01.BatteryListener batteryListener) {
        this.batteryListener = batteryListener;
    }

    private void initViews() {
        this.inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater.inflate(R.layout.view_batteryview01, this, true);
        this.speedText = (TextView)this.findViewById(R.id.text_speed);
        this.continuousText = (TextView)this.findViewById(R.id.text_continuous);
        this.trickleText = (TextView)this.findViewById(R.id.text_trickle);
        this.statusIcon03 = (ImageView)this.findViewById(R.id.iv_battery_stutas_03);
        this.statusIcon02 = (ImageView)this.findViewById(R.id.iv_battery_stutas_02);
        this.statusIcon01 = (ImageView)this.findViewById(R.id.iv_battery_stutas_01);
        this.statusLine01 = this.findViewById(R.id.v_battery_status_line_01);
        this.statusLine02 = this.findViewById(R.id.v_battery_status_line_02);
        this.speedProgress = (ProgressBar)this.findViewById(R.id.pb_charge_speed);
        this.continuousProgress = (ProgressBar)this.findViewById(R.id.pb_charge_continuous);
        this.trickleProgress = (ProgressBar)this.findViewById(R.id.pb_charge_trickle);
        this.batteryConfig = BatteryConfig.getInstance(this.getContext());
        // Passes pluggedIn false, so this first call only records that the device is not charging
        // and changes no stage view.
        this.onBatteryChanged(false, BatteryPrefs.getTempInt("battery_remain", 0, this.getContext()),true,null);
    }

    private boolean charging;

    public void onBatteryChanged(final boolean pluggedIn, final int percentage, boolean forceUpdate,Intent intent) {

        this.charging = pluggedIn;
        // onPlugged fires only on the first plugged update after an unplug: for reports plugged,
        // plugged, unplugged, plugged it fires on the first and the fourth.
        if(this.batteryListener != null && pluggedIn && !this.listenerNotified) {
            this.batteryListener.onPlugged();
            this.listenerNotified = true;
        }

        // Unlike onPlugged, onUnplugged fires on every unplugged update, not only on the change
        // from plugged.
        if(this.batteryListener != null && !pluggedIn) {
            batteryListener.onUnplugged();
            this.listenerNotified = false;
        }
        updateChargeView(pluggedIn,percentage);
    }

    private void updateChargeView(boolean pluggedIn, int remain){


        // Drawables used below by index: 0 speed charging, 1 speed full, 3 continuous charging, 4
        // continuous full, 6 trickle charging, 7 trickle full, 8 continuous grey, 9 trickle grey.
        int resource[] = {R.drawable.speed_charging,R.drawable.speed_full_charge,R.drawable.continuous_uncharge,
                R.drawable.continuous_charging,R.drawable.continuous_full_charge,R.drawable.trickle_uncharge,
                R.drawable.trickle_charging,R.drawable.trickle_full_charge,R.drawable.continuous_grey,R.drawable
                .trickle_grey,};

        if (pluggedIn) {

            // Below 30, including any negative value, only the speed stage is active: its icon
            // shows charging, the later stages are grey with dim lines and labels, and only the
            // speed bar is visible.
            if (remain < 30) {
                // Alpha 90 of 255 dims a line leading to a stage not yet reached; 255 draws it
                // solid.
                statusLine01.setBackgroundColor(Color.argb(90,255,255,255));
                statusLine02.setBackgroundColor(Color.argb(90,255,255,255));

                statusIcon01.setImageResource(resource[0]);
                statusIcon02.setImageResource(resource[8]);
                statusIcon03.setImageResource(resource[9]);

                speedText.setTextColor(Color.argb(255,255,255,255));
                // Alpha 76 dims the labels of stages not yet reached.
                continuousText.setTextColor(Color.argb(76,255,255,255));
                trickleText.setTextColor(Color.argb(76,255,255,255));

                speedProgress.setVisibility(VISIBLE);
                continuousProgress.setVisibility(INVISIBLE);
                trickleProgress.setVisibility(INVISIBLE);
            } else if (remain >= 30 && remain < 70) {
                statusLine01.setBackgroundColor(Color.argb(255,255,255,255));
                statusLine02.setBackgroundColor(Color.argb(90,255,255,255));

                statusIcon01.setImageResource(resource[1]);
                statusIcon02.setImageResource(resource[3]);
                statusIcon03.setImageResource(resource[9]);

                speedText.setTextColor(Color.argb(255,255,255,255));
                continuousText.setTextColor(Color.argb(255,255,255,255));
                trickleText.setTextColor(Color.argb(76,255,255,255));

                speedProgress.setVisibility(INVISIBLE);
                continuousProgress.setVisibility(VISIBLE);
                trickleProgress.setVisibility(INVISIBLE);
            } else if (remain >= 70 && remain < 100) {
                statusLine01.setBackgroundColor(Color.argb(255,255,255,255));
                statusLine02.setBackgroundColor(Color.argb(255,255,255,255));

                statusIcon01.setImageResource(resource[1]);
                statusIcon02.setImageResource(resource[4]);
                statusIcon03.setImageResource(resource[6]);

                speedText.setTextColor(Color.argb(255,255,255,255));
                continuousText.setTextColor(Color.argb(255,255,255,255));
                trickleText.setTextColor(Color.argb(255,255,255,255));

                speedProgress.setVisibility(INVISIBLE);
                continuousProgress.setVisibility(INVISIBLE);
                trickleProgress.setVisibility(VISIBLE);
            } else {
                statusLine01.setBackgroundColor(Color.argb(255,255,255,255));
                statusLine02.setBackgroundColor(Color.argb(255,255,255,255));

                statusIcon01.setImageResource(resource[1]);
                statusIcon02.setImageResource(resource[4]);
                statusIcon03.setImageResource(resource[7]);

                speedText.setTextColor(Color.argb(255,255,255,255));
                continuousText.setTextColor(Color.argb(255,255,255,255));
                trickleText.setTextColor(Color.argb(255,255,255,255));

                speedProgress.setVisibility(INVISIBLE);
                continuousProgress.setVisibility(INVISIBLE);
                trickleProgress.setVisibility(INVISIBLE);
            }
        }
    }


    /**
     * Implemented by the owner to react to charging starts and stops as reported through
     * onBatteryChanged.
     */
    public interface BatteryListener {
        void onPlugged();
        void onUnplugged();
    }
}
