/*
 * Shows a guide view offering to switch on the floatWindow preference. It inflates record_guide,
 * wires taps on the image and the confirm button, and registers a receiver for system-dialog
 * closes so that a home-key press also dismisses it. Every exit (either tap, releasing back, or
 * the home key) calls the same RecordGuideListener.onDismiss, and only the confirm tap writes the
 * preference. The receiver registered during construction is removed in onDetachedFromWindow.
 */
package com.brinedor.applock.features.callrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.PrefUtils;

public class RecordGuideView extends FrameLayout {
    public Context context;

    public RelativeLayout tipLayout;
    public ImageView appIconView;
    public TextView appNameView;
    public ImageView notLockImage;
    public Button notLockButton;
    public Button okLockButton;

    /**
     * The host supplies this to remove the view. It may be called more than once, because only the
     * back-key path clears the listener.
     */
    public interface RecordGuideListener {
        public void onDismiss();
    }

    public RecordGuideListener listener;
    public HomeKeyReceiver receiver;

    public void setRecordGuideViewListener(RecordGuideListener l) {
        listener = l;
    }

    public RecordGuideView(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    public RecordGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.record_guide, this);

        notLockButton = (Button) findViewById(R.id.bt_not_lock);
        okLockButton = (Button) findViewById(R.id.bt_ok_lock);
        findViewById(R.id.bt_ok_lock).requestFocus();
        tipLayout = (RelativeLayout) findViewById(R.id.rl_tip_lock);
        appIconView = (ImageView) findViewById(R.id.iv_app_icon);
        appNameView = (TextView) findViewById(R.id.tv_app_name);
        notLockImage = (ImageView) findViewById(R.id.iv_not_lock);

        bindClickListeners();

        receiver = new HomeKeyReceiver();
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        try {
            // The receiver is registered on the application rather than on this view's context,
            // and unregistered on the same object when the view detaches. Failures are printed and
            // ignored so construction continues.
            LockerApplication.getInstance().registerReceiver(receiver, screenFilter);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Analytics.logEvent("ZS-Outside-CallRecorder-Show");
    }

    private void bindClickListeners() {
        notLockImage.setOnClickListener(this::onNotLockClick);
        okLockButton.setOnClickListener(this::onOkLockClick);
    }

    final void onNotLockClick(View v) {
        // Both controls are made unclickable first so that a second tap cannot fire onDismiss
        // again.
        notLockImage.setClickable(false);
        okLockButton.setClickable(false);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    final void onOkLockClick(View v) {
        notLockImage.setClickable(false);
        okLockButton.setClickable(false);
        // Only this path stores floatWindow as true; the other tap leaves the preference
        // untouched.
        PrefUtils.putBoolean(AppConstants.floatWindow, true);
        Analytics.logEvent("ZS-Outside-CallRecorder-Success");
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            LockerApplication.getInstance().unregisterReceiver(receiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // This acts on key release only, so one back press fires once; clearing the listener
        // afterwards lets later back presses fall through to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && listener != null) {
            listener.onDismiss();
            listener = null;
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String SYSTEM_REASON = "reason";
            String SYSTEM_HOME_KEY = "homekey";
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // The reason extra is checked for null because a broadcast may lack it; only the
                // "homekey" reason dismisses the view.
                if (reason != null && reason.equals(SYSTEM_HOME_KEY)) {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            }
        }
    }
}
