/*
 * A toast that fills the screen with an inflated layout. When shown, it slides a gesture image
 * upward by a quarter of the screen height. cancel stops that animation and hides the image before
 * cancelling the toast itself. The screen height is read once in the constructor, so later changes
 * in screen size are not reflected.
 */
package com.brinedor.applock.ui;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.brinedor.applock.R;
import com.brinedor.applock.utils.AnimationHelper;

public class CustomToast extends Toast {
	private final Context context;
	private final ImageView gestureImage;
	private final View view;
	/**
	 * Screen height in pixels, read once at construction and used only for the slide distance.
	 */
	private int screenHeight;

	public CustomToast(Context context) {
		super(context);
		this.context = context;

		LayoutInflater infiInflater = LayoutInflater.from(context);
		view = infiInflater.inflate(R.layout.custom_toast, null);
		gestureImage = (ImageView) view.findViewById(R.id.img_gusture);

		// FILL gravity stretches the toast across the whole screen.
		setGravity(Gravity.FILL, 0, 0);
		setDuration(Toast.LENGTH_SHORT);
		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		screenHeight = display.getHeight();// 屏幕高（px）

	}

	@Override
	public void cancel() {

		// Any exception from hiding the image is printed, and the toast is still cancelled
		// afterwards.
		try {

			hideAnimation();

		} catch (Exception e) {

			e.printStackTrace();
		}

		super.cancel();

	}

	@Override
	public void show() {
		try {

			// The view is attached just before super.show(), because a toast needs a view to
			// display.
			attachView();
			super.show();

			showAnimation();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void attachView() {

		super.setView(view);
	}

	private void showAnimation() {
		// Moves from y 0 to -screenHeight/4 over 1000 ms; the quarter uses integer division, so a
		// 1920 px screen gives -480 px.
		TranslateAnimation outTransportAnimation = AnimationHelper
				.createTranslateAnimation(0.0f, 0.0f, 0.0f, -screenHeight / 4,
						1000, true);


		 gestureImage.startAnimation(outTransportAnimation);
		 gestureImage.setVisibility(View.VISIBLE);


	}

	private void hideAnimation() {

		gestureImage.clearAnimation();

	    gestureImage.setVisibility(View.GONE);
	}



}
