/*
 * A ViewPager that catches IllegalArgumentException during touch handling and intercepting, prints
 * it, and returns false instead of letting it propagate.
 */
package com.brinedor.applock.features.picturehide;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager {

	public ViewPagerFixed(Context context, AttributeSet set) {
		super(context, set);
	}
	
	public ViewPagerFixed(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stays false when the superclass throws, so that event is treated as not consumed.
		boolean isTouch = false;
		try{
			isTouch =  super.onTouchEvent(event);
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}
		return isTouch;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept = false;
		try{
			intercept = super.onInterceptTouchEvent(event);
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}
		return intercept;
	}
}
