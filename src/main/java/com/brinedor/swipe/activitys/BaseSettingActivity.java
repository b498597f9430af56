/*
 * Wraps each subclass's screen in a shared frame made of a title bar, with a back button and title
 * text, above a content area. onCreate inflates the frame and looks up its views.
 * setContentView(int) then places the subclass layout into the content area and installs the whole
 * frame. Subclasses must call super.onCreate before setContentView, setTitle or
 * setBackButtonVisible, because all of them use the views found there.
 */
package com.brinedor.swipe.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.swipe.R;

public abstract class BaseSettingActivity extends Activity {

	private LinearLayout rootView;

	private FrameLayout contentContainer;

	private View backButton;

	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = (LinearLayout) (LayoutInflater.from(this).inflate(
				R.layout.base_setting_layout, null));
		contentContainer = (FrameLayout) rootView
				.findViewById(R.id.base_content);
		backButton = rootView.findViewById(R.id.base_titlebar_back);
		titleView = (TextView) rootView.findViewById(R.id.base_titlebar_title);
		// The back button goes through goBack rather than calling finish directly, so a subclass
		// can override goBack to change what leaving does.
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	@Override
	public void setContentView(int layoutResID) {
		View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
		// Clearing the container first means a second call replaces the earlier content instead of
		// stacking on top of it.
		contentContainer.removeAllViews();
		contentContainer.addView(contentView);
		// rootView is a View, so this resolves to the View overload and does not recurse into this
		// method.
		setContentView(rootView);
	}

	public void goBack() {
		finish();
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(getResources().getString(titleId));
	}

	public void setBackButtonVisible(boolean visible) {
		if (visible) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space in the layout, so the title does not shift when
			// the button is hidden.
			backButton.setVisibility(View.INVISIBLE);
		}
	}

}
