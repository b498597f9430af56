/*
 * Shows a full-screen password screen in one of three styles (number, pattern or custom), chosen
 * by the extras that launch puts on the intent. In validate mode it checks input against the
 * stored password; otherwise it saves a new password and theme. onCreate reads the extras, looks
 * up the theme through ThemeManager, adds the matching view to the content frame, picks a
 * background and prepares a camera surface for IntruderCapture. Each view reports back through a
 * PasswordCheckListener, which sets the activity result, updates LockerApplication.isReady and
 * PrefUtils, and finishes. onStop and goHome clear isReady when the screen is left without a
 * successful unlock.
 */
package com.brinedor.applock.features.applock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.theme.manager.ComposeInfoRepository;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.loader.BlurUtils;
import com.brinedor.applock.features.applock.theme.loader.ThemeCacheManager;
import com.brinedor.applock.features.applock.theme.model.AppLockCusotmViewInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockCustomThemeInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockNumThemeInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockPatternThemeInfo;
import com.brinedor.applock.features.applock.view.AppLockCommWallpaperView;
import com.brinedor.applock.features.applock.view.AppLockCustomTotalView;
import com.brinedor.applock.features.applock.view.AppLockNumberTotalView;
import com.brinedor.applock.features.applock.view.AppLockPatternTotalView;
import com.brinedor.applock.features.applock.view.PasswordCheckListener;
import com.brinedor.applock.features.intruder.view.IntruderCapture;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.FontUtils;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.comlib.TCommUtil;

import java.util.HashMap;

public class AppLockPasswordDetailsActivity extends FullscreenActivity {
	private AppLockNumberTotalView numberView;
	private IntruderCapture intruderCapture;
	private AppLockCommWallpaperView wallpaperView;
	private SurfaceView surfaceView;
	private Context hostContext;
	private AppLockPatternTotalView patternView;
	private AppLockCustomTotalView customView;
	private FrameLayout contentLayout;
	private TextView promptText;
	/**
	 * Style chosen in onCreate: 0 builds the number view, 1 the pattern view, 2 the custom view;
	 * any other value builds no view.
	 */
	private int passwordStyleId;
	private int themeId = -1;
	private boolean fromAssets = false;
	private boolean goHomeOnBack = false;
	/**
	 * Copied from the theme info and passed with themeId to loadNumThemeWallpaper when no solid
	 * background colour is set.
	 */
	private int fromType = 0;
	/**
	 * True when an entered password is checked against the stored one; false when a new password
	 * is being set.
	 */
	private boolean validateMode = false;
	private AppLockNumThemeInfo numThemeInfo = null;
	private AppLockPatternThemeInfo patternThemeInfo = null;
	private AppLockCustomThemeInfo customThemeInfo = null;
	private boolean showAd = false;
	private String themeTypeName;
	/**
	 * Set only by a successful check; onStop reads it to decide whether LockerApplication.isReady
	 * must be cleared.
	 */
	private boolean unlocked;
	/**
	 * Both come from the theme info; zero means no solid background and no foreground mask.
	 */
	private int colorBg = 0, foreMaskColor = 0;
	/**
	 * Counts failed checks for this activity instance and is never reset, so takeIntruderPhoto
	 * compares it against the running total.
	 */
	private int wrongAttempts = 0;

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The local themeId shadows the field and holds the saved password type, not the theme
			// being shown. Type 1 puts the tip into the pattern view's own text, any other type
			// into promptText.
			int themeId = PrefUtils.getInt(AppConstants.appLockCurrentPasswordType, -1);
			if (msg.what <= 0) {
				if (themeId == 1) {
					if (patternView != null) {
						patternView.tipTextView.setText(getResources().getString(R.string.draw_password));
					}
				} else {
					promptText.setText(getResources().getString(R.string.present_password));
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_lock_password_detail);
		wallpaperView = (AppLockCommWallpaperView) findViewById(R.id.blur_bg);
		contentLayout = (FrameLayout) findViewById(R.id.fra_content);
		promptText = (TextView) findViewById(R.id.information_prompt);
		hostContext = this;
		// getInt and getBoolean return 0 and false for keys that are absent, so a missing style id
		// falls into the number branch.
		Bundle extras = getIntent().getExtras();
		passwordStyleId = extras.getInt("PASSWORD_STYLE_ID");
		showAd = extras.getBoolean("SHOW_AD");
		themeId = extras.getInt("PASSWORD_SHOW_THEME_ID");
		fromAssets = extras.getBoolean("FROM_ASSETS");
		goHomeOnBack = extras.getBoolean("IS_GO_HOME");
		validateMode = extras.getBoolean("PASSWORD_VALIDATEMODE");
		// The prompt is made visible only when setting a password; in validate mode its visibility
		// stays as the layout defines it.
		if (!validateMode) {
			promptText.setVisibility(View.VISIBLE);
		}

		if (passwordStyleId == 1) {
			// pattern view
			patternThemeInfo = ThemeManager.getInstance().getPatternThemeById(themeId);
			if (patternThemeInfo != null) {
				fromType = patternThemeInfo.fromType;
				colorBg = patternThemeInfo.colorbg;
				foreMaskColor = patternThemeInfo.foreMaskColor;
			} else {
				// A missing theme is logged to Analytics, with any logging failure swallowed, and
				// the activity finishes and returns before any view, background or surface is set
				// up.
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("themeID", String.valueOf(themeId));
					Analytics.logEvent("CrashThemeIsNull", map);
				} catch (Throwable localThrowable) {
				}
				finish();
				return;
			}

			setupPatternView(validateMode);
		} else if (passwordStyleId == 0) {
			// number view
			numThemeInfo = ThemeManager.getInstance().getNumThemeById(themeId);

			if (numThemeInfo != null) {
				fromType = numThemeInfo.fromType;
				colorBg = numThemeInfo.colorbg;
				foreMaskColor = numThemeInfo.foreMaskColor;
			} else {
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("themeID", String.valueOf(themeId));
					Analytics.logEvent("CrashThemeIsNull", map);
				} catch (Throwable localThrowable) {
				}
				finish();
				return;
			}
			fromType = numThemeInfo.fromType;
			setupNumberView(validateMode);
		} else if (passwordStyleId == 2) {
			// custom view
			customThemeInfo = ThemeManager.getInstance().getCustomThemeById(themeId);
			if (customThemeInfo != null) {
				colorBg = customThemeInfo.colorbg;
				fromType = customThemeInfo.fromType;
				foreMaskColor = customThemeInfo.foreMaskColor;
			} else {
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("themeID", String.valueOf(themeId));
					Analytics.logEvent("CrashThemeIsNull", map);
				} catch (Throwable localThrowable) {
				}
				finish();
				return;
			}
			setupCustomView(validateMode);
		}
		// Theme ids 0 and 4 always get the blurred icon background. Other themes use the wallpaper
		// in validate mode, otherwise a solid colour when colorBg is nonzero, and the theme's own
		// wallpaper as the last choice.
		if (themeId == 0 || themeId == 4) {
			loadBlurredBackground();
		} else {
			if (validateMode) {
				wallpaperView.loadWallpaper();
			} else if (colorBg != 0) {
				wallpaperView.setBgColor(colorBg);
			} else {
				wallpaperView.loadNumThemeWallpaper(themeId, fromType);
			}
		}
		// The mask is added over whichever background was chosen above.
		if (foreMaskColor != 0) {
			wallpaperView.addForeMaskView(foreMaskColor);
		}
		// Reached for every style once its theme was found, including the pattern branch, which
		// may already have called finish.
		setupSurface();
	}

	private void setupSurface() {
		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// Keeps the screen on while the surface exists, and hands the holder to IntruderCapture
		// for taking pictures.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.setKeepScreenOn(true);

		intruderCapture = new IntruderCapture(this, surfaceHolder);
	}

	private void takeIntruderPhoto() {
		if (validateMode) {
			// Equality means the photo fires once, on the attempt that reaches the configured
			// count. With the default setting of two, for example, the second failure takes a
			// picture and the third does not. The switch defaults to on.
			if (wrongAttempts == PrefUtils.getInt(AppConstants.codeEntry, AppConstants.defaultTwo) && PrefUtils.getBoolean(AppConstants.switchTakePhoto, true)) {
				// Capture runs on a new thread. The newIntruder counter is read, incremented and
				// written back after takePicture returns.
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (intruderCapture != null) {
							intruderCapture.takePicture();
							int newCount = PrefUtils.getInt(AppConstants.newIntruder, 0);
							newCount++;
							PrefUtils.putInt(AppConstants.newIntruder, newCount);
						}
					}
				}).start();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen in validate mode without unlocking clears isReady.
		if (validateMode) {
			if (!unlocked) {
				LockerApplication.isReady = false;
			}
		}
	}

	/**
	 * 加载高斯模糊后的图片作为背景
	 */
	public void loadBlurredBackground() {
		// Posted to the background image view so the work runs on the UI thread after the view is
		// queued for layout. The icon is decoded and blurred with BlurUtils at level 50. If
		// decoding or blurring fails, the background is left unchanged.
		wallpaperView.getBgImageView().post(new Runnable() {
			@Override
			public void run() {

				try {
					Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_locker);
					if (bmp != null) {
						Bitmap newBitmap = BlurUtils.blur(AppLockPasswordDetailsActivity.this, bmp, 50);
						if (newBitmap != null) {
							int sw = TCommUtil.screenWidth(AppLockPasswordDetailsActivity.this);
							int sh = TCommUtil.screenHeight(AppLockPasswordDetailsActivity.this);
							// Negative margins grow the image to three screen heights on each
							// side. For a 1080×1920 screen, margin = 2880 − 540 = 2340, so the
							// width is 1080 + 4680 = 5760 and the height is 1920 + 3840 = 5760.
							// The result is a centred square that CENTER_CROP fills.
							int margin = (int) (1.5 * sh - 0.5 * sw);
							FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wallpaperView.getBgImageView().getLayoutParams();
							params.leftMargin = -margin;
							params.rightMargin = -margin;
							params.topMargin = -sh;
							params.bottomMargin = -sh;
							wallpaperView.getBgImageView().setLayoutParams(params);
							wallpaperView.getBgImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
							wallpaperView.getBgImageView().setImageBitmap(newBitmap);
							wallpaperView.getBgImageView().setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * start Activity
	 * 
	 * @param vaildateMode
	 *            是否只是验证密码
	 */
	public static void launch(Activity activity, int from, boolean vaildateMode, int requestCode, int updateStyleId, boolean fromAssets, boolean goHome, boolean showAd) {
		// from becomes the style id and updateStyleId becomes the theme id that onCreate reads.
		// The caller receives RESULT_OK through requestCode after a successful check or after a
		// password is saved.
		Intent intent = new Intent(activity, AppLockPasswordDetailsActivity.class);
		Bundle arguments = new Bundle();

		arguments.putInt("PASSWORD_STYLE_ID", from);
		arguments.putInt("PASSWORD_SHOW_THEME_ID", updateStyleId);
		arguments.putBoolean("PASSWORD_VALIDATEMODE", vaildateMode);
		arguments.putBoolean("FROM_ASSETS", fromAssets);
		arguments.putBoolean("IS_GO_HOME", goHome);
		arguments.putBoolean("SHOW_AD", showAd);
		intent.putExtras(arguments);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.fade_in_scale, R.anim.hold);
	}

	private void setupCustomView(boolean vaildateMode) {
		customView = new AppLockCustomTotalView(hostContext);
		// Layout details for the custom view are fetched from ComposeInfoRepository by the theme's
		// id.
		AppLockCusotmViewInfo viewInfo = ComposeInfoRepository.getInstance().getViewInfo(customThemeInfo.themeId);
		customView.setThemeNumberInfo(viewInfo);

		if (promptText != null) {
			promptText.setText(R.string.enter_password);
		}
		customView.setClickable(true);
		contentLayout.addView(customView);
		if (vaildateMode) {
			// An empty string is passed when no password has been stored yet.
			customView.setValidatePassWord(PrefUtils.getString((AppConstants.appLockCurrentPassword), ""));
		}
		customView.setListener(new PasswordCheckListener() {
			@Override
			public void onCheckResult(boolean unlockState) {
				if (unlockState) {
					unlocked = true;
					LockerApplication.isReady = true;
					setResult(RESULT_OK);
					finish();
					overridePendingTransition(R.anim.hold, R.anim.fade_out);
				} else {
					// A wrong entry leaves the activity open with RESULT_CANCELED. The count is
					// raised before takeIntruderPhoto so its comparison sees this attempt.
					setResult(RESULT_CANCELED);
					overridePendingTransition(R.anim.hold, R.anim.fade_out);
					wrongAttempts++;
					takeIntruderPhoto();
				}
			}

			@Override
			public void onPasswordSet(String patternStr) {
				// Saving stores the password, its style and its theme id, then broadcasts
				// usePasswordThemeDone and copies the wallpaper through ThemeCacheManager.
				PrefUtils.putString((AppConstants.appLockCurrentPassword), patternStr);
				PrefUtils.putInt((AppConstants.appLockCurrentPasswordType), passwordStyleId);
				PrefUtils.putInt((AppConstants.appLockCurrentPasswordId), customThemeInfo.themeId);

				Intent appLockPasswordThemeUsedIntent = new Intent();
				appLockPasswordThemeUsedIntent.setAction(AppConstants.usePasswordThemeDone);
				sendBroadcast(appLockPasswordThemeUsedIntent);
				ThemeCacheManager.copyWallpaper();

				themeTypeName = null;
				// onCreate calls setupCustomView only for style 2, so here the custom toast and
				// the "CustomTheme" label are the ones chosen.
				if (passwordStyleId == 0) {
					Toast.makeText(hostContext, getResources().getString(R.string.set_number_password_success), Toast.LENGTH_SHORT).show();
					themeTypeName = "NumTheme";
				} else if (passwordStyleId == 1) {

					Toast.makeText(hostContext, getResources().getString(R.string.set_pattern_password_success), Toast.LENGTH_SHORT).show();
					themeTypeName = "PatternTheme";
				} else if (passwordStyleId == 2) {
					Toast.makeText(hostContext, getResources().getString(R.string.set_custom_password_success), Toast.LENGTH_SHORT).show();
					themeTypeName = "CustomTheme";
				}

				Analytics.logEvent("ZS-Themes-Selected", themeTypeName, customThemeInfo.themeId + " - " + PrefUtils.getString(AppConstants.themePosition, "0"));
				Analytics.logEvent("ZS-Themes-Change");

				// Theme ids above 4 are reported as Online and the rest as Local. For example, id
				// 7 yields "TY-Themes-Apply-Succeed-Online" and id 3 yields "...-Local".
				String useThemeType = "TY-Themes-Apply-Succeed-" + ((customThemeInfo.themeId > 4) ? "Online" : "Local");
				Analytics.logEvent(useThemeType, themeTypeName, customThemeInfo.themeId + "");
				setResult(RESULT_OK);

				// Choosing theme 150 also turns the randomKeyboard preference off.
				if (customThemeInfo.themeId == 150) {
					PrefUtils.putBoolean(AppConstants.randomKeyboard, false);
				}
				finish();
				overridePendingTransition(R.anim.hold, R.anim.fade_out);
			}

			@Override
			public void onTipChanged(String info) {
				// Empty tips are ignored, so the prompt keeps its previous text.
				if (!TextUtils.isEmpty(info)) {
					promptText.setText(info);
				}
			}
		});
	}

	private void setupNumberView(boolean vaildateMode) {
		numberView = new AppLockNumberTotalView(hostContext);
		// Prompt colour, font and text are applied only when the theme carries numberInfo;
		// onCreate has already guaranteed that numThemeInfo itself is not null.
		if (numThemeInfo != null && numThemeInfo.numberInfo != null) {
			promptText.setTextColor(numThemeInfo.numberInfo.tipTextColor);
			Typeface face = FontUtils.getTypeface(this);
			promptText.setTypeface(face);
			promptText.setText(R.string.enter_password);
		}

		numberView.setThemeNumberInfo(numThemeInfo.numberInfo);
		numberView.setClickable(true);
		contentLayout.addView(numberView);
		if (vaildateMode) {
			numberView.setValidatePassWord(PrefUtils.getString((AppConstants.appLockCurrentPassword), ""));
		}
		numberView.setListener(new PasswordCheckListener() {
			@Override
			public void onCheckResult(boolean unlockState) {
				if (unlockState) {
					unlocked = true;
					LockerApplication.isReady = true;
					setResult(RESULT_OK);
					finish();
					overridePendingTransition(R.anim.hold, R.anim.fade_out);
				} else {
					setResult(RESULT_CANCELED);
					overridePendingTransition(R.anim.hold, R.anim.fade_out);
					wrongAttempts++;
					takeIntruderPhoto();
				}
			}

			@Override
			public void onPasswordSet(String patternStr) {
				PrefUtils.putString((AppConstants.appLockCurrentPassword), patternStr);
				PrefUtils.putInt((AppConstants.appLockCurrentPasswordType), passwordStyleId);
				PrefUtils.putInt((AppConstants.appLockCurrentPasswordId), numThemeInfo.themeId);

				Intent appLockPasswordThemeUsedIntent = new Intent();
				appLockPasswordThemeUsedIntent.setAction(AppConstants.usePasswordThemeDone);
				// Unlike the pattern path, the number path broadcasts on every save, even when the
				// theme id is unchanged.
				sendBroadcast(appLockPasswordThemeUsedIntent);
				ThemeCacheManager.copyWallpaper();
				Toast.makeText(hostContext, getResources().getString(R.string.set_number_password_success), Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.hold, R.anim.fade_out);
			}

			@Override
			public void onTipChanged(String info) {
				if (!TextUtils.isEmpty(info)) {
					promptText.setText(info);
				}
			}
		});
	}

	/**
	 * The pattern view is built here only in validate mode. Otherwise the work is handed to
	 * PatternThemeDrawActivity with the theme id and a flag for fromType 1, and this activity
	 * finishes without setting a result.
	 */
	private void setupPatternView(boolean vaildateMode) {
		if (vaildateMode) {
			patternView = new AppLockPatternTotalView(hostContext);
			// Pattern style and tip colour are both chosen from the theme id field.
			patternView.setStyleByThemeId(themeId);
			patternView.setTipsColorByThemeId(themeId);

			contentLayout.addView(patternView);
			patternView.setClickable(true);
			if (vaildateMode) {
				patternView.setValidatePassWord(PrefUtils.getString(AppConstants.appLockCurrentPassword, ""));
			}
			// The prompt is recoloured and given the app font only when the theme has patternInfo.
			if (patternThemeInfo != null && patternThemeInfo.patternInfo != null) {
				promptText.setTextColor(patternThemeInfo.patternInfo.tipTextColor);
				Typeface face = FontUtils.getTypeface(this);
				promptText.setTypeface(face);
			}
			patternView.setListener(new PasswordCheckListener() {
				@Override
				public void onCheckResult(boolean unlockState) {
					if (unlockState) {
						unlocked = true;
						LockerApplication.isReady = true;
						setResult(RESULT_OK);
						finish();
						overridePendingTransition(R.anim.hold, R.anim.fade_out);
					} else {
						setResult(RESULT_CANCELED);
						wrongAttempts++;
						takeIntruderPhoto();
					}
				}

				@Override
				public void onPasswordSet(String patternStr) {
					// The previous theme id is read before it is overwritten, so the broadcast
					// goes out only when the theme changes. Saving theme 3 over theme 3 sends
					// nothing, for example.
					int themeId = PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, -1);
					PrefUtils.putString((AppConstants.appLockCurrentPassword), patternStr);
					PrefUtils.putInt((AppConstants.appLockCurrentPasswordType), passwordStyleId);
					PrefUtils.putInt((AppConstants.appLockCurrentPasswordId), patternThemeInfo.themeId);

					if (themeId != patternThemeInfo.themeId) {
						Intent appLockPasswordThemeUsedIntent = new Intent();
						appLockPasswordThemeUsedIntent.setAction(AppConstants.usePasswordThemeDone);
						sendBroadcast(appLockPasswordThemeUsedIntent);
					}
					ThemeCacheManager.copyWallpaper();
					Toast.makeText(hostContext, getResources().getString(R.string.set_pattern_password_success), Toast.LENGTH_SHORT).show();

					setResult(RESULT_OK);
					finish();
					overridePendingTransition(R.anim.hold, R.anim.fade_out);
				}

				@Override
				public void onTipChanged(String info) {
					if (!TextUtils.isEmpty(info)) {
						promptText.setText(info);
					}
				}
			});
		} else {
			PatternThemeDrawActivity.start(this, 1, false, 1, patternThemeInfo.themeId, patternThemeInfo.fromType == 1);
			finish();
		}

	}

	@Override
	public void onBackPressed() {
		// goHomeOnBack sends the user to the launcher; otherwise the screen closes. The same exit
		// animation runs in both cases.
		if (goHomeOnBack) {
			goHome();
		} else {
			finish();
		}
		overridePendingTransition(R.anim.hold, R.anim.fade_out);
	}

	private void goHome() {
		try {

			// isReady is cleared before the home intent, which needs FLAG_ACTIVITY_NEW_TASK, is
			// started. Any failure is only printed.
			LockerApplication.isReady = false;
			Intent backHome = new Intent(Intent.ACTION_MAIN);
			backHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			backHome.addCategory(Intent.CATEGORY_HOME);
			startActivity(backHome);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the number view has release called. The pattern and custom view references are just
	 * cleared, and errors are printed.
	 */
	public void releaseViews() {
		try {
			if (numberView != null) {
				numberView.release();
				numberView = null;
			}
			if (patternView != null) {
				patternView = null;
			}
			if (customView != null) {
				customView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// releaseViews is wrapped so that any Throwable during teardown is printed instead of
		// propagating.
		super.onDestroy();
		try {
			releaseViews();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
