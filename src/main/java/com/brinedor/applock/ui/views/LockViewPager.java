/*
 * ViewPager whose paging can be switched off. While swipeDisabled is true, touch handling and
 * interception both return false without calling the superclass, so no swipe is consumed or
 * started.
 */
package com.brinedor.applock.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LockViewPager extends ViewPager {

    private boolean swipeDisabled = false;

    public LockViewPager(Context context) {
        super(context);
    }

    public LockViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !swipeDisabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !swipeDisabled && super.onInterceptTouchEvent(ev);
    }

    /**
     * Defaults to false, so paging works until this is called, and the change applies from the
     * next touch event.
     */
    public void setSwipeDisabled(boolean swipeDisabled) {
        this.swipeDisabled = swipeDisabled;
    }

}
