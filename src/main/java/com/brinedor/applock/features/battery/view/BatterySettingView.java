/*
 * Settings panel for the charging lock screen: it inflates its layout into itself, forwards
 * back-button taps to a registered listener and exposes the ad container to its owner. Toggling
 * the switch saves the showLockScreen setting, rewrites the shared flag directories through
 * ChargeFlagManager, and posts a ThemeEvent on the RxBus so other parts can react.
 */
package com.brinedor.applock.features.battery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.RxBus;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.battery.core.BatteryPrefs;
import com.brinedor.applock.features.battery.core.ChargeFlagManager;
import com.brinedor.applock.ui.switchbutton.SwitchButton;

public class BatterySettingView extends FrameLayout{

    ImageView bgImage;
    View halfGrayView;
    FrameLayout adContainer;
    OnBackListener listener = null;

    SwitchButton lockSwitch;

    public BatterySettingView(Context context) {
        super(context);
        initViews(context);
    }

    public BatterySettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the layout's views directly to this FrameLayout, so the
        // lookups below search the inflated tree.
        View view = inflater.inflate(R.layout.battery_setting_view,this);
        bgImage = (ImageView) view.findViewById(R.id.image_bg);
        halfGrayView = view.findViewById(R.id.half_gray);
        ImageView btnBack = (ImageView) view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyBackClicked();
            }
        });

        adContainer = (FrameLayout) view.findViewById(R.id.adcontainer);

        lockSwitch = (SwitchButton) view.findViewById(R.id.btn_switch);
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written before the flag directories so both reflect the new
                // value; any failure is only printed and the switch keeps its new position.
                try {
                    Log.i("BatterySettingView", "onCheckedChanged: "+isChecked);
                    BatteryPrefs.setSettingValue(context,"showLockScreen",isChecked);

                    ChargeFlagManager.writeStateDirs(context,isChecked);
                    RxBus.getInstance().post(new ThemeEvent("BatteryClose"));
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }
        });
        // The saved value is applied after the listener is attached, so the switch opens in its
        // stored state.
        boolean preCondition = BatteryPrefs.getSettingValue(context,"showLockScreen");
        lockSwitch.setChecked(preCondition);
    }

    public interface OnBackListener{
        void onBackClicked();
    }

    public void setLisener(OnBackListener lisener) {
        this.listener = lisener;
    }

    private void notifyBackClicked() {
        // Taps made while no listener is set are dropped.
        if (listener!=null) {
            listener.onBackClicked();
        }
    }

    /**
     * Owners place ad views in this container, which is looked up once in the constructor.
     */
    public FrameLayout getAdContainer() {
        return adContainer;
    }
}
