package com.brinedor.applock.utils;

import android.view.animation.TranslateAnimation;

/** Builds the app's slide animations. */
public class AnimationHelper {

    public static TranslateAnimation createTranslateAnimation(float fromX, float toX, float fromY,
            float toY, int duration, boolean fillAfter) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        return animation;
    }
}
