/*
 * Lays out up to ten colored digit buttons inside an inner FrameLayout centered horizontally.
 * setButtonInfos stores the button list, optionally replaces the color palette, and then rebuilds
 * every button. The layout first fills default frames through
 * AppLockCusotmViewInfo.initNumberBtnsFrames. It sizes the container from the screen width, at a
 * 9:10 width-to-height ratio, and scales each frame from a 360-wide base. A tap updates the
 * button, can give haptic feedback, and reports the button's value and color to the listener.
 */
package com.brinedor.applock.features.applock.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.FrameLayout;

import com.brinedor.applock.features.applock.theme.loader.ColorPalettes;
import com.brinedor.applock.features.applock.theme.model.AppLockCusotmViewInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockCustomButtonInfo;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.comlib.TCommUtil;

import java.util.List;

public class AppLockCusotmButtonView extends FrameLayout {

	public AppLockCusotmButtonView(Context context) {
		super(context);
		init();
	}

	public AppLockCusotmButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AppLockCusotmButtonView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private OnButtonClickListener clickListener;
	private List<AppLockCustomButtonInfo> buttonInfos;

	/**
	 * Indices 0 to 9 are read from this palette, one color per button position.
	 */
	private int[] colors = ColorPalettes.getSoftPalette();
	private boolean tactileFeedbackEnabled = true;

	public boolean isTactileFeedbackEnabled() {
		return tactileFeedbackEnabled;
	}

	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		this.tactileFeedbackEnabled = tactileFeedbackEnabled;
	}

	@SuppressLint("NewApi")
	public void init() {
		// Buttons go into this inner container, so its size and centering can change without
		// touching this view's own layout params.
		contentLayout = new FrameLayout(getContext());
		addView(contentLayout);
	}

	FrameLayout contentLayout;

	private void layoutButtons(List<AppLockCustomButtonInfo> buttonInfos) {
		if (buttonInfos == null) {
			return;
		}
		AppLockCusotmViewInfo.initNumberBtnsFrames(buttonInfos);

		// Here padding is really the container width. Example with 3 px per dp and a 1080 px
		// screen on a phone: 240dp = 720, 1080 > 720 gives 290dp = 870, and 1080 is not more than
		// 1740, so the width is 870 and the height is (int)(870 / 9F * 10) = 966.
		int padding = TCommUtil.dip2px(getContext(), 240);
		int screenWidth = TCommUtil.screenWidth(getContext());

		if (screenWidth > 720) {
			if (!AppUtils.isTablet(getContext())) {
				padding = TCommUtil.dip2px(getContext(), 290);
			}
		}

		// This applies when the screen is more than twice the chosen width. Example: at 1 px per
		// dp, 240 px on a 1600 px screen becomes 1600 * 3 / 5 = 960.
		if (screenWidth > 2 * padding) {
			padding = screenWidth * 3 / 5;
		}
		LayoutParams layoutParams = new LayoutParams(padding,
				(int) (padding / 9F * 10));

		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		contentLayout.setLayoutParams(layoutParams);

		// 按钮位置以 360 宽为基准进行缩放
		float scaleRate = padding / 360F;

		// Clearing first lets a repeated setButtonInfos replace the old buttons instead of
		// stacking new ones on top.
		contentLayout.removeAllViews();
		for (int i = 0; i < buttonInfos.size(); i++) {
			AppLockCustomButtonInfo buttonInfo = buttonInfos.get(i);

			final AppLockCustomButton button = new AppLockCustomButton(
					getContext());

			// A button whose frame is null is not added at all, but it still uses up its index.
			if (buttonInfo.frame != null) {
				int left = (int) (buttonInfo.frame.left * scaleRate);
				int top = (int) (buttonInfo.frame.top * scaleRate);
				int width = (int) (buttonInfo.frame.width() * scaleRate);
				int height = (int) (buttonInfo.frame.height() * scaleRate);
				LayoutParams buttonLayoutParams = new LayoutParams(width, height);
				buttonLayoutParams.leftMargin = left;
				buttonLayoutParams.topMargin = top;

				contentLayout.addView(button, buttonLayoutParams);
				button.setNumberInfo(buttonInfo);
				button.setButtonFrame(left,
						top, width, height);

				// Positions 0 to 8 are labelled "1" to "9" and position 9 is labelled "0". Any
				// entries past 9 are added with no color or value.
				if (i >= 0 && i <= 8) {
					button.getPaint().setColor(colors[i]);
					button.setValue(String.valueOf(i + 1));
				} else if (i == 9) {
					button.getPaint().setColor(colors[9]);
					button.setValue("0");
				}

				// The button's own handleClick runs first, then feedback, and only then the
				// listener, which reads the value and color at that moment.
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						button.handleClick();
						if (isTactileFeedbackEnabled()) {
							// The flags ask the system to ignore the view and global haptic
							// settings, so only tactileFeedbackEnabled decides whether the device
							// vibrates.
							button.performHapticFeedback(
									HapticFeedbackConstants.VIRTUAL_KEY,
									HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
											| HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
						}
						if (clickListener != null) {
							String value = button.getValue();
							int buttonColor = button.getButtonColor();
							clickListener.onButtonClick(value, buttonColor);
						}
					}

				});

			}

		}
	}

	public void setButtonInfos(List<AppLockCustomButtonInfo> buttonInfos,
			int[] colors) {
		this.buttonInfos = buttonInfos;
		// 需要覆盖 0-9 共 10 个按钮的颜色
		if (colors != null && colors.length >= 10) {
			// A null array or one shorter than 10 is ignored, and the previous palette stays in
			// use.
			this.colors = colors;
		}

		// A null list stores null but leaves the buttons already shown in place.
		if (this.buttonInfos != null) {
			layoutButtons(this.buttonInfos);
		}
	}

	public void setItemClickListener(OnButtonClickListener listener) {
		clickListener = listener;
	}

	public interface OnButtonClickListener {
		public void onButtonClick(String value, int btnColor);
	}
}
