/*
 * Prompt view that offers to add one app to the lock list, showing that app's icon and name when a
 * package name is given. Tapping the lock button records the package in two ';'-separated
 * preference strings, broadcasts that the selection is done and calls the dismiss listener; the
 * not-lock icon only calls the listener. A home-key close of system dialogs, caught by a receiver
 * registered on inflation and unregistered on detach, also dismisses, as does an upward back
 * press. The view never removes itself, so dismissal is left to whoever set the listener.
 */
package com.brinedor.applock.features.applock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.PrefUtils;

public class ApplockRecommendedView extends FrameLayout {
    public CloseDialogReceiver closeDialogReceiver;
    public Button lockButton;
    public DismissListener listener;
    public String packageName;
    public Button notLockButton;
    public TextView appNameText;
    public ImageView appIcon;
    public RelativeLayout tipLayout;
    public Context context;
    public ImageView notLockIcon;

    public void setApplockRecommendedListener(
            DismissListener l) {
        this.listener = l;

    }

    public ApplockRecommendedView(Context context) {
        super(context);
        this.context = context;
        initViews();

    }

    /**
     * packageName is set before initViews runs so that the name and icon lookup sees it; the other
     * constructors leave it null, so the header stays as inflated.
     */
    public ApplockRecommendedView(Context context, String packageName) {
        super(context);
        this.packageName = packageName;
        this.context = context;
        initViews();

    }

    public ApplockRecommendedView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.applock_recommended, this);

        notLockButton = (Button) findViewById(R.id.bt_not_lock);

        lockButton = (Button) findViewById(R.id.bt_ok_lock);
        findViewById(R.id.bt_ok_lock).requestFocus();
        tipLayout = (RelativeLayout) findViewById(R.id.rl_tip_lock);

        appIcon = (ImageView) findViewById(R.id.iv_app_icon);

        appNameText = (TextView) findViewById(R.id.tv_app_name);
        notLockIcon = (ImageView) findViewById(R.id.iv_not_lock);
        if (!TextUtils.isEmpty(packageName)) {
            String appName = AppUtils.getAppName(context, packageName);
            Drawable drawable = AppUtils.getAppIcon(context, packageName);
            // Both the icon and the name must resolve; if either is missing, neither is changed.
            if (drawable != null && !TextUtils.isEmpty(appName)) {
                appIcon.setImageDrawable(drawable);
                appNameText.setText(Html.fromHtml(String.format(getResources().getString(R.string.appname_lock_recommends), appName)));
            }

        }

        bindClickListeners();

        // Paired with the unregister in onDetachedFromWindow.
        closeDialogReceiver = new CloseDialogReceiver();
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.getContext().registerReceiver(closeDialogReceiver, intentFilter);

        Analytics.logEvent("ZS-Outside-RemindLock-Show", "pkgName", packageName);
    }

    private void bindClickListeners() {
        notLockIcon.setOnClickListener(view -> onCancelClick(view));

        lockButton.setOnClickListener(view -> onLockClick(view));
    }

    final void onCancelClick(View view) {
        // Both controls are disabled first so that a second tap cannot fire onDismiss again.
        notLockIcon.setClickable(false);
        lockButton.setClickable(false);
        if (listener != null)
            listener.onDismiss();
    }

    final void onLockClick(View view) {

        notLockIcon.setClickable(false);
        lockButton.setClickable(false);
        Analytics.logEvent("ZS-Outside-RemindLock-Success", "pkgName", packageName);

        saveLockedPackage(packageName);
        if (listener != null)
            listener.onDismiss();
    }

    /**
     * The selectedToLocked string is appended with no duplicate check, so locking the same package
     * twice stores it twice; only the time-ordered string is kept unique.
     */
    private void saveLockedPackage(String packageName) {

        String msg = PrefUtils.getString(AppConstants.selectedToLocked, "");
        msg += packageName + ";";
        PrefUtils.putString(AppConstants.selectedToLocked, msg);

        // Move the package to the end of the list, dropping any earlier entry
        String timeString = PrefUtils.getString(AppConstants.timeSelectedToLocked, ";");
        // The default ';' gives every entry a ';' on each side, so ';a;' cannot match inside
        // ';ab;'; for example, ';a;b;' locking a becomes ';b;' and then ';b;a;'.
        if (timeString.contains(";" + packageName + ";")) {
            timeString = timeString.replace(";" + packageName + ";", ";");
        }
        timeString = timeString + packageName + ";";

        PrefUtils.putString(AppConstants.timeSelectedToLocked, timeString);

        // Broadcast only after both strings are saved.
        Intent intent = new Intent("SelectAppForLockDone");
        context.sendBroadcast(intent);


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The catch also covers unregistering a receiver that is not registered, which Android
        // reports by throwing.
        try{
            this.getContext().unregisterReceiver(closeDialogReceiver);
        }catch (Throwable t){
            t.printStackTrace();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Clearing the listener after the first upward back press sends later back presses to the
        // default dispatch instead of dismissing again.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onDismiss();
            this.listener = null;
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }

    class CloseDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent
                        .getStringExtra("reason");
                // Only a home-key close dismisses; other reasons, or a null listener, are ignored,
                // and the listener is not cleared here.
                if (reason != null
                        && reason.equals("homekey")
                        && listener != null) {
                    listener.onDismiss();
                }
            }

        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
