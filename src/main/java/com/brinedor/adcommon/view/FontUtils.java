package com.brinedor.adcommon.view;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The Lato faces of the ad views. No Lato font ships with the app, so the system sans-serif
 * faces stand in.
 */
public class FontUtils {
    public static Typeface getLaToRegular(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getLaToLight(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface getLaToBold(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }
}
