/*
 * ViewPager whose swiping can be switched off with setLocked. While locked, onInterceptTouchEvent
 * and onTouchEvent both return false without passing the event to ViewPager, so the pager neither
 * takes touches from its children nor turns pages. When unlocked, both defer to ViewPager
 * unchanged.
 */
package com.brinedor.applock.features.games.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * View pager whose swiping can be locked.
 */
public class LockViewPager extends ViewPager {
    private boolean locked = false;

    public LockViewPager(Context context) {
        super(context);
    }

    public LockViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !locked && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !locked && super.onInterceptTouchEvent(event);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
