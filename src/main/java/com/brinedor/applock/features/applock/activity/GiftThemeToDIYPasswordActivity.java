/*
 * Shows a lock-screen password check for the currently selected custom theme and, once the entered
 * password matches the stored one, passes the gift theme from the launching intent on to
 * PasswordPhotoSelectorActivity. onCreate loads the theme record for the saved style id. It then
 * builds an AppLockCustomTotalView into the content frame through setupCustomView, paints the
 * background, and wires views and clicks; if no theme record exists it finishes before any of
 * that. The PasswordCheckListener created in setupCustomView decides the outcome: a match opens
 * the next step and finishes, while a mismatch keeps the screen open. A small pop-up menu is
 * animated by toggleMenu and hideMenu, which share the menuOpen flag.
 */
package com.brinedor.applock.features.applock.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.theme.manager.ComposeInfoRepository;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.model.AppLockCusotmViewInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockCustomThemeInfo;
import com.brinedor.applock.features.applock.theme.model.TPhotoComposeInfo;
import com.brinedor.applock.features.applock.view.AppLockCommWallpaperView;
import com.brinedor.applock.features.applock.view.AppLockCustomTotalView;
import com.brinedor.applock.features.applock.view.PasswordCheckListener;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.PrefUtils;

public class GiftThemeToDIYPasswordActivity extends FullscreenActivity {

    private Context context;
    /**
     * Gift theme id taken from the "themeId" intent extra. After a successful check it is used to
     * look up compose info and is passed on as SelectedStyleId.
     */
    private int themeId;
    /**
     * Id of the theme whose view is shown. onCreate replaces -1 with the saved password id, or
     * with 8 when none is saved.
     */
    private int styleId = -1;
    private boolean unusedFlag = false;
    /**
     * When true, back sends the user to the home screen instead of only finishing this activity.
     */
    private boolean goHomeOnBack = false;
    private int fromType = 0;
    /**
     * Set to true in onCreate before any view setup. It controls the background choice, the hidden
     * menu button and the stored-password check.
     */
    private boolean giftMode = false;
    private AppLockCustomThemeInfo themeInfo = null;
    /**
     * Tells toggleMenu which animation to run next.
     */
    boolean menuOpen = false;
    private int bgColor = 0;
    private int foreMaskColor = 0;
    private AppLockCustomTotalView customTotalView;
    private FrameLayout contentFrame;
    private AppLockCommWallpaperView blurBackground;
    private ImageView bgImage;
    private RelativeLayout rootLayout;
    private LinearLayout menuLayout;
    private RelativeLayout titleBar;
    private LinearLayout forgetPasswordLayout;
    private ImageView menuButton;
    private TextView promptText;

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PrefUtils.getInt(AppConstants.appLockCurrentPasswordType, -1);

            if (msg.what > 0) {
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_to_diy_password);
        blurBackground = (AppLockCommWallpaperView) findViewById(R.id.blur_bg);
        bgImage = (ImageView) findViewById(R.id.img_bg);
        contentFrame = (FrameLayout) findViewById(R.id.fra_content);
        promptText = (TextView) findViewById(R.id.information_prompt);

        context = GiftThemeToDIYPasswordActivity.this;
        styleId = PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, 8);
        // The launching intent must carry an extras bundle; a missing "themeId" key reads as 0.
        themeId = this.getIntent().getExtras().getInt("themeId");

        giftMode = true;
        // Looked up by styleId, the saved password style, not by the gift themeId.
        themeInfo = ThemeManager.getInstance().getCustomThemeById(styleId);

        if(themeInfo != null){
            bgColor = themeInfo.colorbg;
            fromType = themeInfo.fromType;
            foreMaskColor = themeInfo.foreMaskColor;
        } else {
            // Without a theme record there is nothing to draw, so the activity closes and returns
            // before any view is built or listener bound.
            finish();
            return;
        }

        // Must run after themeInfo is set, because setupCustomView reads themeInfo.themeId.
        setupCustomView(giftMode);
        if (giftMode) {
            // A nonzero theme colour wins; with colour 0 the wallpaper view loads a wallpaper
            // instead.
            if (this.bgColor != 0) {
                blurBackground.setBgColor(this.bgColor);
            } else
                blurBackground.loadWallpaper();
        }

        initViews();
        bindClicks();
    }

    private void initViews() {
        forgetPasswordLayout = (LinearLayout) findViewById(R.id.lin_forget_password);
        menuLayout = (LinearLayout) findViewById(R.id.lin_menu);
        rootLayout = (RelativeLayout) findViewById(R.id.ly_root);
        menuButton = (ImageView) findViewById(R.id.img_menu);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);

        if (giftMode) {
            // In gift mode the menu button is hidden and the prompt shows the present-password
            // string until the view supplies a hint.
            menuButton.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            promptText.setText(R.string.present_password);
        }
    }

    private void bindClicks() {
        menuButton.setOnClickListener(view -> toggleMenu(view));
        // Any tap on the root layout runs the close animation and clears menuOpen, whatever its
        // current value.
        rootLayout.setOnClickListener(view -> hideMenu(view));
    }

    /**
     * Flips menuOpen after starting the matching animation, so repeated taps alternate between
     * open and close.
     */
    final void toggleMenu(View menuView) {
        if (menuOpen == true) {
            animateMenu(false, menuLayout);
            menuOpen = false;
        } else {
            animateMenu(true, menuLayout);
            menuOpen = true;
        }

    }

    final void hideMenu(View menuView) {
        animateMenu(false, menuLayout);
        menuOpen = false;
    }

    /**
     * Opening makes the view visible, then starts four 300 ms animations at once: scale 0 to 1 on
     * both axes, X from screen width minus 90 dp to screen width minus 160 dp, and Y from 25 dp to
     * 50 dp. On a 1080 px wide screen at 3x density that is X 810 to 600 px and Y 75 to 150 px.
     * Closing uses the same values in reverse. Any exception is printed and swallowed.
     */
    private void animateMenu(boolean show, View menuView) {
        try {
            if (show) {
                menuView.setVisibility(View.VISIBLE);
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(menuView, "scaleX", new float[]{0.0F, 1.0F});
                scaleXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                scaleXAnimator.setDuration(300L);
                scaleXAnimator.start();
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(menuView, "scaleY", new float[]{0.0F, 1.0F});
                scaleYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                scaleYAnimator.setDuration(300L);
                scaleYAnimator.start();

                // Screen width in pixels; the menu's X position is measured back from this right
                // edge.
                int tmpWH = AppUtils.getScreenWidth(getApplicationContext());

                ObjectAnimator tranXAnimator = ObjectAnimator.ofFloat(menuView, "X", new float[]{
                        (tmpWH - AppUtils.dpToPx(getApplicationContext(), 90.0F)),
                        (tmpWH - AppUtils.dpToPx(getApplicationContext(), 160.0F))});
                tranXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                tranXAnimator.setDuration(300L);
                tranXAnimator.start();

                ObjectAnimator tranYAnimator = ObjectAnimator.ofFloat(menuView, "Y", new float[]{AppUtils.dpToPx(getApplicationContext(), 25.0F),
                        AppUtils.dpToPx(getApplicationContext(), 50.0F)});
                tranYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                tranYAnimator.setDuration(300L);
                tranYAnimator.start();
            } else {
                ObjectAnimator scaleXAnimatorToClose = ObjectAnimator.ofFloat(menuView, "scaleX", new float[]{1.0F, 0.0F});
                scaleXAnimatorToClose.setInterpolator(new AccelerateDecelerateInterpolator());
                scaleXAnimatorToClose.setDuration(300L);
                scaleXAnimatorToClose.start();
                ObjectAnimator scaleYAnimatorToClose = ObjectAnimator.ofFloat(menuView, "scaleY", new float[]{1.0F, 0.0F});
                scaleYAnimatorToClose.setInterpolator(new AccelerateDecelerateInterpolator());
                scaleYAnimatorToClose.setDuration(300L);
                scaleYAnimatorToClose.start();

                int tmpWH = AppUtils.getScreenWidth(getApplicationContext());

                ObjectAnimator tranXAnimatorToClose = ObjectAnimator.ofFloat(menuView, "X", new float[]{
                        (tmpWH - AppUtils.dpToPx(getApplicationContext(), 160.0F)),
                        (tmpWH - AppUtils.dpToPx(getApplicationContext(), 90.0F))});
                tranXAnimatorToClose.setInterpolator(new AccelerateDecelerateInterpolator());
                tranXAnimatorToClose.start();

                ObjectAnimator tranYAnimator = ObjectAnimator.ofFloat(menuView, "Y", new float[]{AppUtils.dpToPx(getApplicationContext(), 50.0F),
                        AppUtils.dpToPx(getApplicationContext(), 25.0F)});
                tranYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                tranYAnimator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private void setupCustomView(boolean giftMode) {
        customTotalView = new AppLockCustomTotalView(context);

        // Layout info comes from the theme record's own themeId.
        AppLockCusotmViewInfo customViewInfo = ComposeInfoRepository.getInstance().getViewInfo(themeInfo.themeId);

        customTotalView.setThemeNumberInfo(customViewInfo);
        customTotalView.setClickable(true);

        contentFrame.addView(customTotalView);

        if (giftMode) {
            // The stored password, or an empty string when none is saved, is handed to the view as
            // the value to check entries against.
            customTotalView.setValidatePassWord(PrefUtils.getString(AppConstants.appLockCurrentPassword, ""));
        }

        customTotalView.setListener(new PasswordCheckListener() {

            @Override
            public void onPasswordHint(String mPwdHint) {
                // Empty hints are ignored, so the present-password prompt set in initViews stays
                // visible.
                if (!TextUtils.isEmpty(mPwdHint)) {
                    promptText.setText(mPwdHint);
                }
            }

            @Override
            public void onPasswordEntered(String mEnteredPassword) {

            }

            @Override
            public void onPasswordChecked(boolean matched) {

                if (matched) {
                    // RESULT_OK is set before finish so that a caller that started this activity
                    // for a result sees success.
                    setResult(RESULT_OK);

                    // Uses the gift themeId from the intent. When no compose info exists for it,
                    // the activity still finishes without opening the selector.
                    TPhotoComposeInfo composeInfo = ComposeInfoRepository.getInstance().getComposeInfo(themeId);
                    if (composeInfo != null) {
                        Intent intent = new Intent(GiftThemeToDIYPasswordActivity.this, PasswordPhotoSelectorActivity.class);
                        // The selector receives the image count, the gift theme id as
                        // SelectedStyleId, and isFromGift set to true.
                        intent.putExtra("SelectedComposeInfoImageCount", composeInfo.imageCount);
                        intent.putExtra("SelectedStyleId", themeId);
                        intent.putExtra("isFromGift", true);
                        startActivity(intent);
                    }
                    finish();
                    overridePendingTransition(R.anim.hold, R.anim.fade_out);
                } else {
                    // On a mismatch the activity is not finished, so the user can try again; only
                    // the result code changes.
                    setResult(RESULT_CANCELED);
                    overridePendingTransition(R.anim.hold, R.anim.fade_out);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // With goHomeOnBack at its initial false, back only closes this screen; in both cases the
        // fade-out transition follows.
        if (!goHomeOnBack)
            finish();
        else {
            goHome();
        }
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    private void goHome() {
        try {
            // Clears the application-wide isReady flag before leaving. FLAG_ACTIVITY_NEW_TASK
            // starts the launcher in its own task.
            LockerApplication.isReady = false;
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            finish();
        } catch (Exception e) {
            // If launching home throws, the error is printed and the activity stays open.
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing whenever the activity stops means that leaving it, even briefly, discards the
        // check; coming back requires a fresh launch.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
