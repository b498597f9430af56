/*
 * An ImageView that, after each measure pass, reports its measured width and height to one
 * optional listener, so a caller can learn the size the layout gave it.
 */
package com.brinedor.applock.features.picturehide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PictureImageView extends ImageView{
	
	
	private OnMeasureListener measureListener;
	
	/**
	 * 设置测量监听器
	 * 
	 * @param listener
	 */
	public void setOnMeasureListener(OnMeasureListener listener) {

		measureListener = listener;

	}


	public PictureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public PictureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Runs after super.onMeasure, so getMeasuredWidth and getMeasuredHeight hold this pass's
		// result; with no listener set, nothing is reported.
		if (measureListener != null) {
			measureListener.onMeasured(this.getMeasuredWidth(),
					this.getMeasuredHeight());
		}
	}
	
	public interface OnMeasureListener {

		public void onMeasured(int width, int height);

	}

}
