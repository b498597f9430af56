package com.brinedor.applock.ui.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list that scrolls together with its CoordinatorLayout (the collapsing title above it). */
public class CoorListView extends ListView {

    public CoorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }
    }
}
