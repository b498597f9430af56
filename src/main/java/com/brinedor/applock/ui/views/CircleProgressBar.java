package com.brinedor.applock.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The round spinner shown while a list loads, in the first colour of its scheme. */
public class CircleProgressBar extends ProgressBar {

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(colorResIds[0])));
        }
    }
}
