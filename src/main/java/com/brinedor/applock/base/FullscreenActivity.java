package com.brinedor.applock.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.brinedor.applock.utils.Analytics;

/**
 * A screen without a title bar that reports its lifecycle to analytics, like
 * FullscreenNeedPasswordActivity but without the password prompt on return from the background.
 */
public class FullscreenActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.onActivityCreate(this);
        // Must run before any content view is set, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.onActivityStop(this);
    }
}
