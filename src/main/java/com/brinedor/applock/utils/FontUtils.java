package com.brinedor.applock.utils;

import android.content.Context;
import android.graphics.Typeface;

/** The light typeface of the lock screen's tips and buttons. */
public class FontUtils {

    private static Typeface typeface;

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        }
        return typeface;
    }
}
