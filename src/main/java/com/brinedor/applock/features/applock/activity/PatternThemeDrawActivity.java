/*
 * Full-screen pattern lock screen with two modes: setting a new pattern, where the user draws at
 * least 4 cells twice and both draws must match, or checking a drawn pattern against the stored
 * one. Callers launch it through start(), which packs a style id, theme id and validate flag.
 * readIntentExtras reads these, loads the theme info and the stored encrypted pattern, and builds
 * the pattern listener; onCreate then sizes the views, picks the background and binds the
 * listener. Patterns become digit strings through patternToString, are encrypted with CipherUtils
 * using a key from LockerKeyStore, have their whitespace removed, and are then stored in or
 * compared against preferences. Success sets RESULT_OK and finishes with a fade.
 */
package com.brinedor.applock.features.applock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.applock.LockerKeyStore;
import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.loader.BlurUtils;
import com.brinedor.applock.features.applock.theme.loader.ThemeCacheManager;
import com.brinedor.applock.features.applock.theme.model.AppLockPatternThemeInfo;
import com.brinedor.applock.features.applock.view.AppLockCommWallpaperView;
import com.brinedor.applock.features.applock.view.AppLockPatternView;
import com.brinedor.applock.features.applock.view.AppLockPatternView.Cell;
import com.brinedor.applock.features.applock.view.AppLockPatternView.OnPatternListener;
import com.brinedor.applock.utils.FontUtils;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.comlib.TCommUtil;

import java.util.List;

public class PatternThemeDrawActivity extends FullscreenActivity {

    /**
     * savePattern uses the application context for its toast, so the toast is not tied to this
     * activity, which finishes right after showing it.
     */
    private Context appContext;

    /**
     * Theme id from the intent. It selects the theme info, the pattern style and the tip colour,
     * and the value 4 also switches on the blurred background.
     */
    private int themeId = -1;
    /**
     * Copied from the theme info and passed to the wallpaper loader when the theme has no solid
     * colour and the activity is not in validate mode.
     */
    private int fromType = 0;

    private AppLockCommWallpaperView wallpaperView;
    private AppLockPatternView patternView; // 密码输入面板
    private TextView tipsView; // 提示信息
    private ImageView cancelButton;
    // 背景
    private ImageView backgroundImage;

    /**
     * True when the activity checks an existing pattern. readIntentExtras sets settingMode to the
     * opposite value.
     */
    private boolean validateMode = false;
    private int colorBg = 0;// 背景色 不为0只显示背景色 为0为根据themeID加载

    private AppLockPatternThemeInfo themeInfo = null;

    /**
     * 0 means the next draw is the first entry; 1 means it is the confirmation, compared against
     * firstPattern.
     */
    private int drawStep = 0; // 绘制状态（第一次输入还是第二次输入）
    private boolean settingMode = true;
    /**
     * Digit string of the first draw, held until the confirmation draw is compared with it.
     */
    private String firstPattern = "";
    /**
     * Encrypted pattern read from preferences once at launch. checkPattern compares against this
     * copy, not against a fresh read.
     */
    private String savedPattern = "";

    // flag列表
    private boolean verified = false; // 是否验证成功

    // 处理手势图案的监听器
    private OnPatternListener patternListener;

    /**
     * Read from the intent, then overwritten with 1 by savePattern before being stored as the
     * password type.
     */
    private int styleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_app_lock_theme_pattern);
        appContext = getApplicationContext();
        // initViews must run before readIntentExtras and the background branch below, since both
        // use the views it looks up.
        initViews();
        readIntentExtras();
        // A non-zero theme colour takes precedence. Otherwise validate mode shows the general
        // wallpaper and setting mode shows the theme's own wallpaper.
        if (colorBg != 0) {
            wallpaperView.setBgColor(colorBg);
        } else {
            if (validateMode) {
                wallpaperView.loadWallpaper();
            } else {
                wallpaperView.loadPatternThemeWallpaper(themeId, fromType);
            }
        }

        patternView.setPatternStyleByThemeId(themeId);

        // Vibration on cell touch follows the ClickPasswordVibrate preference, which defaults to
        // off.
        patternView.setTactileFeedbackEnabled(PrefUtils.getBoolean(
                "ClickPasswordVibrate", false));

        // Must follow readIntentExtras, which creates patternListener. Binding earlier would hand
        // the view a null listener.
        bindListeners();

        // Only theme 4 replaces the wallpaper view with the blurred bitmap built in
        // loadBackground.
        if (themeId == 4) {
            loadBackground();
        }

        // A tip colour of 0 means the theme defines none, so white is used instead.
        int textColor = ThemeManager.getInstance()
                .getPatternThemeById(themeId).patternInfo.tipTextColor;

        if (textColor != 0) {
            tipsView.setTextColor(textColor);
        } else {
            tipsView.setTextColor(Color.WHITE);
        }

        tipsView.setTypeface(FontUtils.getTypeface(this));
    }


    // 返回
    final void onCancelClicked(View v) {
        onBackPressed();
    }


    private void bindListeners() {
        // The cancel icon goes through onBackPressed, so it gets the same fade-out transition as
        // the system back key.
        cancelButton.setOnClickListener(v -> onCancelClicked(v));
        patternView.setOnPatternListener(patternListener);
    }
    
    private void readIntentExtras() {

        Intent it = getIntent();
        Bundle extras = it.getExtras();
        // A missing extras bundle is not handled here: start() always supplies one.
        this.styleId = extras.getInt("PASSWORD_STYLE_ID");
        this.themeId = extras.getInt("PASSWORD_SHOW_THEME_ID");
        this.validateMode = extras.getBoolean("PASSWORD_VALIDATEMODE");
        settingMode = !validateMode;
        // An empty default makes checkPattern return false for every input.
        savedPattern = PrefUtils.getString(AppConstants.appLockCurrentPassword, "");
        themeInfo = ThemeManager.getInstance().getPatternThemeById(themeId);
        colorBg = themeInfo.colorbg;
        fromType = themeInfo.fromType;
        patternListener = new OnPatternListener() {

            @Override
            public void onPatternStart() {

            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<Cell> pattern) {

            }

            @Override
            public void onPatternDetected(List<Cell> pattern) {

                // The setting flow rejects draws of fewer than 4 cells, then runs the two-step
                // draw-and-confirm sequence on drawStep.
                if (settingMode) {

                    // 输入图案少于4个
                    if (pattern.size() < 4) {
                        if (patternListener != null) {

                            tipsView.setText(PatternThemeDrawActivity.this.getResources()
                                    .getString(R.string.least_four));
                        }
                    }
                    else {
                        // 第一次输入图案
                        if (drawStep == 0) {
                            // 记录第一次输入的密码
                            firstPattern = patternToString(pattern);
                            if (patternListener != null) {
                                tipsView.setText(PatternThemeDrawActivity.this.getResources()
                                        .getString(R.string.again_draw));
                            }

                            // The next draw is treated as the confirmation.
                            drawStep = 1;
                        }
                        // 第二次输入图案
                        else if (drawStep == 1) {
                            // The digit strings are compared exactly, so the same cells in a
                            // different order do not match: "0125" differs from "0152".
                            if (firstPattern.equals(patternToString(pattern))) {
                                if (patternListener != null) {
                                    // initSet marks that a password has been set up at least once.
                                    PrefUtils.putBoolean(AppConstants.initSet, true);
    
                                    tipsView.setText(PatternThemeDrawActivity.this.getResources()
                                                    .getString(R.string.draw_password_success));
    
                                    String pattern_string = patternToString(pattern);
                                    // The stored form is the CipherUtils encryption of the digit
                                    // string under the LockerKeyStore key. checkPattern must build
                                    // it the same way, including the whitespace stripping, or the
                                    // comparison fails.
                                    String encode_pattern = com.brinedor.applock.utils.CipherUtils
                                            .encrypt(getPasswordKey(),
                                                    pattern_string);
                                    // 抹掉不必要得换行
                                    encode_pattern = encode_pattern
                                            .replace(" ", "").replace("\n",
                                                    "");
                                    // savePattern writes preferences, shows a toast, sets
                                    // RESULT_OK and finishes the activity.
                                    savePattern(encode_pattern);
                                    
                                    // This broadcast is sent on every successful save. savePattern
                                    // sends the same action as well, but only when the theme id
                                    // changed.
                                    Intent intent = new Intent();
                                    intent.setAction(AppConstants.usePasswordThemeDone);
                                    sendBroadcast(intent);
                                }
                                // The state returns to the first draw.
                                drawStep = 0;
                            }
                            else {
                                // 两次图案不一致
                                if (patternListener != null) {
                                    tipsView.setText(PatternThemeDrawActivity.this.getResources()
                                            .getString(R.string.diff_again_draw));
                                }
                                // A mismatch keeps the step at 1, so later draws are still
                                // compared with the original first pattern rather than starting
                                // over.
                                drawStep = 1;
                            }
                        }
                    }
                }
                else {
                    // Validate mode: the draw is encrypted and compared with savedPattern.
                    boolean pass = checkPattern(patternToString(pattern));

                    if (pass) {
                        // 验证密码成功
                        if (patternListener != null) {

                            // verified is set before finishing, and the caller receives RESULT_OK.
                            verified = true;
                            setResult(RESULT_OK);
                            finish();
                            overridePendingTransition(R.anim.hold, R.anim.fade_out);
                        }

                    }
                    else {
                        // 验证密码失败
                        if (patternListener != null) {
                            tipsView.setText(PatternThemeDrawActivity.this.getResources()
                                    .getString(R.string.draw_password_unsuccess));

                        }

                        if (patternListener != null) {

                            verified = false;
                        }
                    }
                }
                // The view is cleared after every detected pattern, whatever the outcome, ready
                // for the next draw.
                patternView.clearPattern();
            }

        };
    }

    
    // 屏幕适配
    private void initViews() {
        wallpaperView = (AppLockCommWallpaperView) findViewById(R.id.view_comm_bg);
        patternView = (AppLockPatternView) findViewById(R.id.lockPatternView);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        cancelButton = (ImageView) findViewById(R.id.iv_cancle);

        backgroundImage = (ImageView) findViewById(R.id.img_bg);

        // The grid is 260dp, or 300dp when the screen is wider than 720px. If the screen is more
        // than twice that size, 3/5 of its width is used instead. For example, a 1080px screen at
        // density 3 gives 900px, since 1080 is not more than 1800; a 2560px screen at density 2
        // starts at 600px, then becomes 1536px.
        int min_size = TCommUtil.dip2px(this, 260);
        int screen_width = TCommUtil.screenWidth(this);
        if (screen_width > 720) {
            min_size = TCommUtil.dip2px(this, 300);
        }

        if (screen_width > min_size * 2) {
            min_size = screen_width * 3 / 5;
        }
        // This cast requires the pattern view's parent to be a RelativeLayout. Width and height
        // are set equal so the grid stays square.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)patternView.getLayoutParams();
        params.width = min_size;
        params.height = min_size;
        params.bottomMargin = TCommUtil.dip2px(this, 70);
        patternView.setLayoutParams(params);

    }


    /**
     * 启动图案输入Activity
     */
    public static void start(Activity fromActivity, int styleId, boolean validateMode,
                             int requestCode, int theme_id, boolean fromAssets) {
        // The extras keys written here are the ones readIntentExtras reads back.
        Intent it = new Intent(fromActivity, PatternThemeDrawActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("PASSWORD_STYLE_ID", styleId);
        extras.putInt("PASSWORD_SHOW_THEME_ID", theme_id);
        extras.putBoolean("PASSWORD_VALIDATEMODE", validateMode);
        extras.putBoolean("FROM_ASSETS", fromAssets);

        it.putExtras(extras);

        // The caller receives RESULT_OK through onActivityResult with its own requestCode.
        fromActivity.startActivityForResult(it, requestCode);
        fromActivity.overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
    }

    /**
     * 将图案转化为字符串
     */
    public static String patternToString(List<Cell> pattern) {
        // A null pattern yields "", which checkPattern rejects through its isEmpty check.
        if (pattern == null) {
            return "";
        }
        final int patternSize = pattern.size();

        StringBuilder res = new StringBuilder(patternSize);
        for (int i = 0; i < patternSize; i++) {
            Cell cell = pattern.get(i);
            // Each cell becomes row*3+column, one digit from 0 to 8 on a 3x3 grid. For example,
            // row 1, column 2 gives 5, and the whole top row drawn left to right gives "012".
            res.append(cell.getRow() * 3 + cell.getColumn());
        }
        return res.toString();
    }
    

    private String getPasswordKey() {
        // Key used for both encrypting a new pattern and checking a drawn one, so both sides
        // produce the same ciphertext.
        return LockerKeyStore.getApiValue("PASSWORD_KEY");
    }
    
    /** 保存图案 **/
    private void savePattern(String pattern) {
        // The previous theme id is read before it is overwritten, so the broadcast below fires
        // only when the theme actually changes.
        int pre_styleId = PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, -1);
        PrefUtils.putString(AppConstants.appLockCurrentPassword, pattern);
        // The stored password type is always 1 here, whatever style id the intent carried.
        styleId = 1;
        PrefUtils.putInt(AppConstants.appLockCurrentPasswordType,
                styleId);
        PrefUtils.putInt(AppConstants.appLockCurrentPasswordId,
                themeInfo.themeId);
        if (pre_styleId != themeInfo.themeId) {
            Intent intent = new Intent();
            intent.setAction(AppConstants.usePasswordThemeDone);
            sendBroadcast(intent);
        }

        // Copies the wallpaper through ThemeCacheManager after the new pattern is saved.
        ThemeCacheManager.copyWallpaper();

        Toast.makeText(appContext, getResources().getString(R.string.set_pattern_password_success),
                Toast.LENGTH_SHORT).show();

        // Saving ends the activity, so the caller sees RESULT_OK right after a successful
        // confirmation.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    /**
     * 检查图案是否正确
     */
    private boolean checkPattern(String pattern) {
        // An empty stored pattern or an empty draw always fails the check.
        if (!TextUtils.isEmpty(savedPattern)) {
            if (!TextUtils.isEmpty(pattern)) {

                String encode_pattern = com.brinedor.applock.utils.CipherUtils.encrypt(
                        getPasswordKey(), pattern);
                // The same whitespace stripping as when saving, so a matching pattern gives an
                // identical string.
                encode_pattern = encode_pattern.replace(" ", "").replace("\n", "");
                if (encode_pattern.equals(savedPattern)) {
                    return true;
                }
            }
        }
        return false;
    }

    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade replaces the default exit animation. It is applied after super.onBackPressed
        // has started finishing the activity.
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }
    
    
    /**
     * 设置模糊背景
     */
    private void loadBackground() {
        // post queues the work on the UI thread to run after the current frame, once the image
        // view is attached and its layout params exist.
        backgroundImage.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    // The bundled icon is decoded and blurred with radius 50. If either step
                    // returns null, the wallpaper view stays as it is.
                    Bitmap bitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.icon_locker);
                    if (bitmap != null) {
                        Bitmap blur = BlurUtils.blur(
                                PatternThemeDrawActivity.this,
                                bitmap, 50);
                        if (blur != null) {

                            int screen_width = TCommUtil.screenWidth(PatternThemeDrawActivity.this);
                            int screen_height = TCommUtil.screenHeight(PatternThemeDrawActivity.this);
                            // 背景图左右外扩的宽度
                            int bgWidth = (int)(screen_height * 1.5 - screen_width * 0.5);
                            
                            RelativeLayout.LayoutParams bg_params = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                            bg_params.leftMargin = -bgWidth;
                            bg_params.rightMargin = -bgWidth;
                            bg_params.topMargin = -screen_height;
                            bg_params.bottomMargin = -screen_height;
                            backgroundImage.setLayoutParams(bg_params);
                            
                            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            backgroundImage.setImageBitmap(blur);
                            // The wallpaper view is hidden so that only the blurred image shows
                            // behind the pattern.
                            wallpaperView.setVisibility(View.GONE);
                            backgroundImage.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while decoding, blurring or laying out is printed and otherwise
                    // ignored, so the activity keeps running.
                    e.printStackTrace();
                }
            }
        });
    }
}
