package com.brinedor.applock.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/** A pager that only changes page from code: swiping is off. */
public class NoScrollViewPager extends LockViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSwipeDisabled(true);
    }
}
