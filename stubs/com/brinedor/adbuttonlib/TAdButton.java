package com.brinedor.adbuttonlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the maker's ad-button library: an ad button view. It never fills, so its
 * listener is never called.
 */
public class TAdButton extends FrameLayout {

    public interface AdListener {
        void onAdLoaded(int type, AdButtonInfo info);
    }

    public View adView;

    public TAdButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        adView = this;
    }

    public void setAdListener(int type, AdListener adListener) {
    }
}
