/*
 * Shows a detail page for one theme picked by intent extras (type, themeId, themePosition,
 * isFromGift), with a sized preview, a blurred background and a single action button. onCreate
 * reads the extras and pulls the matching number, pattern or custom record from ThemeManager, then
 * builds the preview, which also sets the button to download, use-it or make. A button click does
 * one of three things: it starts a download through NumThemeDownloader or PatternThemeDownloader,
 * whose callbacks drive the progress bar and label; it applies the theme by writing preferences
 * and broadcasting; or it opens another screen. Interstitial ads are preloaded on actions and
 * shown on an OK activity result or on destroy, unless the purchase preference is set.
 */
package com.brinedor.applock.features.applock.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.interstitial.AbsInterstitialAdManager;
import com.brinedor.adcommon.interstitial.AdInterstitialManagerFactory;
import com.brinedor.adcommon.view.AdView;
import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.applock.theme.loader.ThemeCacheManager;
import com.brinedor.applock.features.applock.theme.manager.ComposeInfoRepository;
import com.brinedor.applock.features.applock.theme.manager.NumThemeDownloader;
import com.brinedor.applock.features.applock.theme.manager.PatternThemeDownloader;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.model.AppLockCustomThemeInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockNumThemeInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockPatternThemeInfo;
import com.brinedor.applock.features.applock.theme.model.TPhotoComposeInfo;
import com.brinedor.applock.image.ImageLoader;
import com.brinedor.applock.ui.dialog.CustomStyleDialog;
import com.brinedor.applock.ui.views.progressbar.RoundCornerProgressBar;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.BlurTransformation;
import com.brinedor.applock.utils.PrefUtils;
import com.bumptech.glide.Glide;
import com.brinedor.comlib.TCommUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds one theme's state in fields set during onCreate; setupPreview and the click handler both
 * branch on themeType, so they must agree on its values.
 */
public class AppLockThemeDetailsActivity extends FullscreenNeedPasswordActivity {
    /**
     * Theme kind from the "type" extra: 0 number, 1 pattern, 2 custom. With the default -1 no
     * lookup, preview or click branch runs, so the page shows no preview and the button does
     * nothing.
     */
    private int themeType = -1;
    /**
     * Id used for the ThemeManager lookups, the apply checks and analytics; stays -1 when the
     * extra is missing.
     */
    private int themeId = -1;

    /**
     * When true and the custom theme is owned, the button opens GiftThemeToDIYPasswordActivity
     * instead of the photo selector.
     */
    private boolean isFromGift = false;
    /**
     * List position, written to preferences as a string on every button click and logged with the
     * id as "id - position", e.g. "12 - 3".
     */
    private int themePosition = 0;

    private Button actionButton;
    private TextView actionText;
    private RelativeLayout themeContainer;
    /**
     * Hidden until onDownloadStart and hidden again on success or failure, so its visibility
     * serves as the download-in-progress flag for both download methods.
     */
    private RoundCornerProgressBar progressBar;
    /**
     * Shown next to the download label and hidden once the theme is usable or downloading.
     */
    private ImageView downloadIcon;
    private ImageView previewImage;
    /**
     * Receives the blurred copy of each image passed to loadThemeImage, so the last call decides
     * the page background.
     */
    private ImageView backgroundImage;
    /**
     * Dialog from the latest showCancelDownloadDialog call; each call replaces it.
     */
    private CustomStyleDialog styleDialog;
    /**
     * "NumTheme" or "PatternTheme" when an owned theme is applied. It is reset to null on every
     * click, so custom-theme clicks and downloads log null, and onActivityResult logs whatever the
     * last click left here.
     */
    private String appliedThemeType;

    /**
     * Preview size in pixels, computed once in setupPreview before any preview view is built.
     */
    private int previewWidth;
    private int previewHeight;

    /**
     * Only the record matching themeType is loaded in onCreate; the other two stay null for the
     * life of the activity.
     */
    private AppLockNumThemeInfo numThemeInfo;
    private AppLockPatternThemeInfo patternThemeInfo;
    private AppLockCustomThemeInfo customThemeInfo;
    private ImageView backButton;

    /**
     * Copy of the purchase preference taken in onCreate; the interstitial helpers read the
     * preference again on each call instead of using this.
     */
    private boolean adDisabled;
    private AdView adView;
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_theme_details);
        adContainer = (FrameLayout) findViewById(R.id.fra_ad_parent);
        adView = (AdView) findViewById(R.id.fra_ad);
        // Guarded so a registration failure does not abort onCreate; onDestroy unregisters inside
        // a similar guard.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
        }
        adDisabled = PrefUtils.getBoolean(AppConstants.hasPurchase, false);

        progressBar = (RoundCornerProgressBar) findViewById(R.id.round_corner_progressbar);
        actionButton = (Button) findViewById(R.id.btn_down_or_use);
        themeContainer = (RelativeLayout) findViewById(R.id.linearLayout);
        actionText = (TextView) findViewById(R.id.tv_down_or_use);
        downloadIcon = (ImageView) findViewById(R.id.iv_theme_download);
        backgroundImage = (ImageView) findViewById(R.id.img_bg);
        // A missing "type" extra leaves themeType at -1, so none of the three lookups below run.
        Intent data = getIntent();
        themeType = data.getIntExtra("type", -1);
        themeId = data.getIntExtra("themeId", -1);
        themePosition = data.getIntExtra("themePosition", 0);
        isFromGift = data.getBooleanExtra("isFromGift", false);
        // Number and pattern records come from the cache getters and may be null; the preview
        // methods handle that, while showCustomPreview needs customThemeInfo to be non-null.
        if (themeType == 0) {
            numThemeInfo = ThemeManager.getInstance().getNumThemeFromCache(themeId);
        } else if (themeType == 1) {
            patternThemeInfo = ThemeManager.getInstance().getPatternThemeFromCache(themeId);
        } else if (themeType == 2) {
            customThemeInfo = ThemeManager.getInstance().getCustomThemeById(themeId);
        }
        // Must follow the view lookups and record fetch above, since setupPreview reads the record
        // and writes actionText, downloadIcon and themeContainer.
        setupClickListeners();
        setupPreview();
        initBackButton();
        PrefUtils.getBoolean(AppConstants.hasPurchase, false);
        // The ad container and view are made visible only after a native ad loads; errors and
        // clicks take no action.
        adView.setOnAdListener(new AdListener() {
            @Override
            public void onAdLoaded(AbsNativeAd nativeAd) {
                try {
                    if (adContainer != null)
                        adContainer.setVisibility(View.VISIBLE);
                    if (adView != null)
                        adView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(AbsNativeAd nativeAd, Object errorMsg) {

            }

            @Override
            public void onClickAd(AbsNativeAd nativeAd) {

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeEvent event) {

        if (!TextUtils.isEmpty(event.tag) && event.tag.equalsIgnoreCase("ThemeDetails_FB")

                && event.status == 1 && !adDisabled) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so coming back from a launched screen counts as another detail
        // view.
        Analytics.logEvent("ZS-Themes-Detail-Show");
    }

    private void setupClickListeners() {
        actionButton.setOnClickListener(view -> onActionClicked(view));
    }

    /**
     * Unowned number or pattern themes start a download. Owned ones are applied directly when the
     * stored password type already matches (0 for number, 1 for pattern); otherwise the user is
     * sent to set up that password type with this theme. Custom themes are never downloaded here:
     * unowned ones only log, owned ones open the gift or photo-selector flow.
     */
    final void onActionClicked(View view) {
        appliedThemeType = null;
        // Written before any branching, so even a click that only logs or fails the network check
        // updates this preference.
        PrefUtils.putString(AppConstants.themePosition, String.valueOf(themePosition));
        if (themeType == 0) {
            if (!ThemeManager.getInstance().containsNumTheme(themeId)) {//download
                Analytics.logEvent("ZS-Themes-Detail-Download");
                downloadNumTheme();
                // The interstitial is preloaded whether or not downloadNumTheme actually started a
                // download.
                loadInterstitialAd();
            } else {
                Analytics.logEvent("ZS-Themes-Detail-Apply");
                appliedThemeType = "NumTheme";
                int currentPasswordId = PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, -1);
                int type = PrefUtils.getInt(AppConstants.appLockCurrentPasswordType, -1);
                // Example: the stored type is 1 and a number theme is applied, so type != 0 and
                // the password details screen opens with this theme id; a missing type (-1) also
                // takes this path. With a null numThemeInfo neither branch does anything.
                if (type != 0 && numThemeInfo != null) {
                    loadInterstitialAd();
                    AppLockPasswordDetailsActivity.launch(this, 0, false, 1, numThemeInfo.themeId, numThemeInfo.fromType == 1, false, false);
                } else {
                    if (numThemeInfo != null) {
                        // Re-applying the theme already in use skips the preference write,
                        // broadcast, wallpaper copy and analytics, but still shows the success
                        // toast.
                        if (currentPasswordId != numThemeInfo.themeId) {
                            PrefUtils.putInt(AppConstants.appLockCurrentPasswordId, numThemeInfo.themeId);
                            Intent broadcast = new Intent();
                            broadcast.setAction(AppConstants.usePasswordThemeDone);
                            // Sent after the new id is written to preferences, so receivers that
                            // read the preference get the new value.
                            sendBroadcast(broadcast);
                            ThemeCacheManager.copyWallpaper();
                            Analytics.logEvent("ZS-Themes-Selected", appliedThemeType, String.valueOf(themeId) + " - " + String.valueOf(themePosition));
                            Analytics.logEvent("ZS-Themes-Change");
                            // Ids above 4 are logged as Online: id 5 gives
                            // "TY-Themes-Apply-Succeed-Online", id 4 gives
                            // "TY-Themes-Apply-Succeed-Local".
                            String onlineOrLocal = (themeId > 4 ? "Online" : "Local");
                            Analytics.logEvent("TY-Themes-Apply-Succeed-" + onlineOrLocal, appliedThemeType, String.valueOf(themeId));

                            // Applying theme id 150 turns the randomKeyboard preference off; the
                            // pattern branch and onActivityResult repeat this rule.
                            if (themeId == 150)
                                PrefUtils.putBoolean(AppConstants.randomKeyboard, false);
                        }
                        Toast.makeText(this, R.string.succ_use_pass_theme, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (themeType == 1) {
            // Mirrors the number branch with the pattern record, PatternThemeDownloader and
            // PatternThemeDrawActivity, using 1 as the matching password type.
            if (!ThemeManager.getInstance().containsPatternTheme(themeId)) {//download
                Analytics.logEvent("ZS-Themes-Detail-Download");
                downloadPatternTheme();
                loadInterstitialAd();
            } else {
                Analytics.logEvent("ZS-Themes-Detail-Apply");
                appliedThemeType = "PatternTheme";
                int currentPasswordId = PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, -1);
                int type = PrefUtils.getInt(AppConstants.appLockCurrentPasswordType, -1);
                if (type != 1 && patternThemeInfo != null) {
                    loadInterstitialAd();
                    PatternThemeDrawActivity.start(this, 1, false, 1, patternThemeInfo.themeId, patternThemeInfo.fromType == 1);
                } else {
                    if (patternThemeInfo != null) {
                        if (currentPasswordId != patternThemeInfo.themeId) {
                            PrefUtils.putInt(AppConstants.appLockCurrentPasswordId, patternThemeInfo.themeId);
                            Intent broadcast = new Intent();
                            broadcast.setAction(AppConstants.usePasswordThemeDone);
                            sendBroadcast(broadcast);
                            ThemeCacheManager.copyWallpaper();
                            Analytics.logEvent("ZS-Themes-Selected", appliedThemeType, String.valueOf(themeId) + " - " + String.valueOf(themePosition));
                            Analytics.logEvent("ZS-Themes-Change");
                            String onlineOrLocal = (themeId > 4 ? "Online" : "Local");
                            Analytics.logEvent("TY-Themes-Apply-Succeed-" + onlineOrLocal, appliedThemeType, String.valueOf(themeId));

                            if (themeId == 150)
                                PrefUtils.putBoolean(AppConstants.randomKeyboard, false);
                        }
                        Toast.makeText(this, R.string.succ_use_pass_theme, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (themeType == 2) {
            // Unowned custom themes only log the download event; nothing is downloaded from this
            // screen.
            if (!ThemeManager.getInstance().containsCustomTheme(themeId)) {
                Analytics.logEvent("ZS-Themes-Detail-Download");
            } else {
                Analytics.logEvent("ZS-Themes-Detail-Apply");
                if (isFromGift) {
                    loadInterstitialAd();
                    Intent intent = new Intent(this, GiftThemeToDIYPasswordActivity.class);
                    intent.putExtra("themeId", themeId);
                    startActivity(intent);
                } else {
                    loadInterstitialAd();
                    // The compose info supplies how many photos the style needs; when none is
                    // found for the id no screen opens, though the interstitial was already
                    // requested.
                    TPhotoComposeInfo selectComposeInfo = ComposeInfoRepository.getInstance().getComposeInfo(customThemeInfo.themeId);
                    if (selectComposeInfo != null) {
                        Intent intent = new Intent(this, PasswordPhotoSelectorActivity.class);
                        intent.putExtra("SelectedComposeInfoImageCount", selectComposeInfo.imageCount);
                        intent.putExtra("SelectedStyleId", customThemeInfo.themeId);
                        startActivity(intent);
                    }
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            showInterstitialAd();
            Analytics.logEvent("ZS-Themes-Selected", appliedThemeType, String.valueOf(themeId) + " - " + String.valueOf(themePosition));
            Analytics.logEvent("ZS-Themes-Change");
            String onlineOrLocal = (themeId > 4 ? "Online" : "Local");
            Analytics.logEvent("TY-Themes-Apply-Succeed-" + onlineOrLocal, appliedThemeType, String.valueOf(themeId));

            if (themeId == 150)
                PrefUtils.putBoolean(AppConstants.randomKeyboard, false);
        }
    }

    /**
     * Height is the screen width minus 200dp, and width keeps a 9:16 ratio to it. Example: if
     * getScreenWidth gives 1080 and dpToPx gives 600, height is 480 and width is (int)(480 / 16f *
     * 9) = 270.
     */
    private void setupPreview() {
        previewHeight = AppUtils.getScreenWidth((Context) this) - AppUtils.dpToPx(this, 200.0F);
        previewWidth = (int) (previewHeight / 16.0f * 9f);
        if (themeType == 0) {
            showNumPreview();
        } else if (themeType == 1) {
            showPatternPreview();
        } else if (themeType == 2) {
            showCustomPreview();
        }
    }

    /**
     * Unowned: shows iconUrl as given with the download label. Owned: builds a file URL from the
     * theme's cache folder, or uses iconUrl as is when fromType is 1, and labels the button make
     * with the download icon hidden.
     */
    private void showCustomPreview() {
        if (!ThemeManager.getInstance().containsCustomTheme(customThemeInfo.themeId)) {
            previewImage = new ImageView(this);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
            p.addRule(RelativeLayout.CENTER_HORIZONTAL);
            p.addRule(RelativeLayout.CENTER_VERTICAL);
            previewImage.setLayoutParams(p);
            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
            themeContainer.addView(previewImage);
            loadThemeImage(previewImage, customThemeInfo.iconUrl);
            actionText.setText(getResources().getString(R.string.download));
        } else {
            previewImage = new ImageView(this);
            // Any exception while building the owned preview is swallowed, keeping whatever label
            // and views were set before it.
            try {
                String backgroundImageUrl = "";
                if (!TextUtils.isEmpty(customThemeInfo.iconUrl)) {
                    backgroundImageUrl = "file:///" + ThemeCacheManager.getCachePath(AppLockCustomThemeInfo.getFolderName(customThemeInfo.themeId)) + "/" + customThemeInfo.iconUrl;
                    if (customThemeInfo.fromType == 1)
                        backgroundImageUrl = customThemeInfo.iconUrl;
                }
                // An empty iconUrl leaves the URL empty, so no preview view is added, but the
                // button still becomes make.
                if (!TextUtils.isEmpty(backgroundImageUrl)) {
                    loadThemeImage(previewImage, backgroundImageUrl);
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
                    p.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    p.addRule(RelativeLayout.CENTER_VERTICAL);
                    previewImage.setLayoutParams(p);
                    previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    themeContainer.addView(previewImage);
                }
                actionText.setText(getResources().getString(R.string.make));
                downloadIcon.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * A null record is handled like an owned theme: with no URL no preview is added, but the
     * button still shows use-it. Only a non-null record missing from ThemeManager gets the
     * download label and icon.
     */
    private void showNumPreview() {
        if (numThemeInfo == null || ThemeManager.getInstance().containsNumTheme(numThemeInfo.themeId)) {
            previewImage = new ImageView(this);
            try {
                String backgroundImageUrl = "";
                if (numThemeInfo != null && !TextUtils.isEmpty(numThemeInfo.iconUrl)) {
                    backgroundImageUrl = "file:///" + ThemeCacheManager.getCachePath(AppLockNumThemeInfo.getFolderName(numThemeInfo.themeId)) + "/" + numThemeInfo.iconUrl;
                    if (numThemeInfo.fromType == 1)
                        backgroundImageUrl = numThemeInfo.iconUrl;
                }
                if (!TextUtils.isEmpty(backgroundImageUrl)) {
                    loadThemeImage(previewImage, backgroundImageUrl);
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
                    p.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    p.addRule(RelativeLayout.CENTER_VERTICAL);
                    previewImage.setLayoutParams(p);
                    previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    themeContainer.addView(previewImage);
                }
                setUseItState();
            } catch (Exception e) {
            }
        } else {
            previewImage = new ImageView(this);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
            p.addRule(RelativeLayout.CENTER_HORIZONTAL);
            p.addRule(RelativeLayout.CENTER_VERTICAL);
            previewImage.setLayoutParams(p);
            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // iconUrl is used directly here, not joined to the cache path, since this branch runs
            // only when ThemeManager does not hold the theme.
            loadThemeImage(previewImage, numThemeInfo.iconUrl);
            themeContainer.addView(previewImage);
            actionText.setText(getResources().getString(R.string.download));
            downloadIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same decision, URL building and layout as showNumPreview, applied to the pattern record and
     * its cache folder.
     */
    private void showPatternPreview() {
        if (patternThemeInfo == null || ThemeManager.getInstance().containsPatternTheme(patternThemeInfo.themeId)) {
            previewImage = new ImageView(this);
            try {
                String backgroundImageUrl = "";
                if (patternThemeInfo != null && !TextUtils.isEmpty(patternThemeInfo.iconUrl)) {
                    backgroundImageUrl = "file:///" + ThemeCacheManager.getCachePath(AppLockPatternThemeInfo.getFolderName(patternThemeInfo.themeId)) + "/" + patternThemeInfo.iconUrl;
                    if (patternThemeInfo.fromType == 1)
                        backgroundImageUrl = patternThemeInfo.iconUrl;
                }
                if (!TextUtils.isEmpty(backgroundImageUrl)) {
                    loadThemeImage(previewImage, backgroundImageUrl);
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
                    p.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    p.addRule(RelativeLayout.CENTER_VERTICAL);
                    previewImage.setLayoutParams(p);
                    previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    themeContainer.addView(previewImage);
                }
                setUseItState();
            } catch (Exception e) {
            }
        } else {
            previewImage = new ImageView(this);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
            p.addRule(RelativeLayout.CENTER_HORIZONTAL);
            p.addRule(RelativeLayout.CENTER_VERTICAL);
            previewImage.setLayoutParams(p);
            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
            loadThemeImage(previewImage, patternThemeInfo.iconUrl);
            themeContainer.addView(previewImage);
            actionText.setText(getResources().getString(R.string.download));
            downloadIcon.setVisibility(View.VISIBLE);
        }
    }

    private void initBackButton() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(view -> onBackClicked(view));
    }

    final void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * finish runs first, then overridePendingTransition sets the slide animation for this exit;
     * the back arrow comes here too.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            adView.pause();
            showInterstitialAd();
        } catch (Throwable e) {
        }
    }

    /**
     * Returns with a toast when offline. After logging, a visible progress bar means a download is
     * running, so the cancel dialog opens instead of a second download. The callbacks then move
     * the UI through downloading and progress to use-it, or back to download.
     */
    private void downloadNumTheme() {
        if (!TCommUtil.checkNetWorkConnection(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_connect_error), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("value", "THEME_TYPE_NUM");
        // A null record is still logged, with the placeholder "themeInfo==null" as its id.
        if (numThemeInfo != null)
            map.put("ThemeID", String.valueOf(numThemeInfo.themeId));
        else
            map.put("ThemeID", "themeInfo==null");
        Analytics.logEvent("DLoadTheme", map);
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            showCancelDownloadDialog();
            return;
        }
        NumThemeDownloader.getInstance().download(numThemeInfo, new NumThemeDownloader.NumThemeCallback() {

            @Override
            public void onDownloadStart(AppLockNumThemeInfo ztNumThemeInfo) {
                actionText.setText(R.string.downloading);
                downloadIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0.0F);
                progressBar.setMax(100.0F);
            }

            @Override
            public void onDownloadSuccess(AppLockNumThemeInfo ZtNumThemeInfo) {
                if (ZtNumThemeInfo != null) {
                    ThemeManager.getInstance().saveNumTheme(ZtNumThemeInfo);
                    Intent broadcast = new Intent();
                    broadcast.putExtra("downloadThemeId", ZtNumThemeInfo.themeId);
                    broadcast.setAction(AppConstants.passwordThemeDownloadDone);
                    sendBroadcast(broadcast);
                    actionText.setText(getResources().getString(R.string.use_it));
                    downloadIcon.setVisibility(View.GONE);
                    setUseItState();
                } else {
                    actionText.setText(R.string.download);
                    downloadIcon.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onDownloadProgress(AppLockNumThemeInfo ztNumThemeInfo, float percent) {
                // The bar's max is 100, so percent is scaled by 100: 0.42 shows as 42.
                progressBar.setProgress(percent * 100);
            }

            @Override
            public void onDownloadFailure(AppLockNumThemeInfo ztNumThemeInfo) {
                progressBar.setVisibility(View.INVISIBLE);
                actionText.setText(R.string.download);
                downloadIcon.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Same flow as downloadNumTheme. Here the analytics map is built inside a guard, which also
     * absorbs a null patternThemeInfo when its id is read.
     */
    private void downloadPatternTheme() {
        if (!TCommUtil.checkNetWorkConnection(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_connect_error), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("value", "THEME_TYPE_PATTERN");
            map.put("ThemeID", String.valueOf(patternThemeInfo.themeId));
            Analytics.logEvent("DLoadTheme", map);
        } catch (Throwable e) {
        }
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            showCancelDownloadDialog();
            return;
        }
        PatternThemeDownloader.getInstance().download(patternThemeInfo, new PatternThemeDownloader.PatternThemeCallback() {

            @Override
            public void onDownloadStart(AppLockPatternThemeInfo ztPatternThemeInfo) {
                actionText.setText(R.string.downloading);
                downloadIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0.0F);
                progressBar.setMax(100.0F);
            }

            @Override
            public void onDownloadSuccess(AppLockPatternThemeInfo ztPatternThemeInfo) {
                if (ztPatternThemeInfo != null) {
                    ThemeManager.getInstance().savePatternTheme(ztPatternThemeInfo);
                    Intent broadcast = new Intent();
                    broadcast.putExtra("downloadThemeId", ztPatternThemeInfo.themeId);
                    broadcast.setAction(AppConstants.passwordThemeDownloadDone);
                    sendBroadcast(broadcast);
                    actionText.setText(getResources().getString(R.string.use_it));
                    downloadIcon.setVisibility(View.GONE);
                    setUseItState();
                } else {
                    actionText.setText(R.string.download);
                    downloadIcon.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDownloadProgress(AppLockPatternThemeInfo ztPatternThemeInfo, float percent) {
                progressBar.setProgress(percent * 100);
            }

            @Override
            public void onDownloadFailure(AppLockPatternThemeInfo ztPatternThemeInfo) {
                progressBar.setVisibility(View.INVISIBLE);
                actionText.setText(R.string.download);
                downloadIcon.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Non-cancelable, so one of the buttons must be pressed: the positive button only dismisses,
     * and the negative one runs cancelDownload.
     */
    private void showCancelDownloadDialog() {
        CustomStyleDialog.Builder builder = new CustomStyleDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.tip));
        builder.setMessage(getResources().getString(R.string.confirm_cancel));
        builder.setPositiveButton(getResources().getString(R.string.cance), AppLockThemeDetailsActivity::dismissDialog);
        builder.setNegativeButton(getResources().getString(R.string.confirm), AppLockThemeDetailsActivity::cancelDownload);
        styleDialog = builder.create();
        styleDialog.setCancelable(false);
        styleDialog.show();
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Cancels all NumThemeDownloader downloads, then dismisses. A failure while cancelling is
     * printed and the dialog is still dismissed.
     */
    static void cancelDownload(DialogInterface dialog, int which) {
        try {
            NumThemeDownloader.getInstance().cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }

    private void loadThemeImage(ImageView imageView, String url) {
        if (imageView == null || url == null || url.length() <= 0) {
            imageView.setImageBitmap(null);
            return;
        }
        if (url.startsWith("assets")) {
            url = "file:///android_asset/" + url.substring(url.indexOf("//") + 2);
        }
        ImageLoader.loadImage(this, url, imageView);

        // blurred copy of the preview as the page background
        Glide.with(this).load(url).bitmapTransform(new BlurTransformation(this)).into(backgroundImage);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleImageBitmap(previewImage);
    }

    /**
     * Recycles only a BitmapDrawable's bitmap, and only once: null views, other drawable types,
     * and missing or already recycled bitmaps are skipped.
     */
    public static void recycleImageBitmap(ImageView imageView) {
        if (imageView != null) {
            Drawable d = imageView.getDrawable();
            if (d != null && d instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    /**
     * Owned-theme state: use-it label and hidden download icon.
     */
    private void setUseItState() {
        actionText.setText(getResources().getString(R.string.use_it));
        downloadIcon.setVisibility(View.GONE);
    }


    /**
     * Skipped when the purchase preference is set. Otherwise it creates an interstitial for the
     * theme interstitial ad position and starts loading it, printing any error instead of
     * throwing.
     */
    private void loadInterstitialAd() {
        try {
            if (!PrefUtils.getBoolean(AppConstants.hasPurchase, false)) {
                AdInterstitialManagerFactory.instance(this, getString(R.string.ad_position_applock_a_theme_interstitial)).getInterstitialAdManager()
                        .createInterstitialAd().loadInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the interstitial held for the same ad position as loadInterstitialAd, if the factory
     * returns a manager; the purchase preference is re-read on every call.
     */
    private void showInterstitialAd() {
        try {
            if (!PrefUtils.getBoolean(AppConstants.hasPurchase, false)) {
                AbsInterstitialAdManager absInterstitialAdManager = AdInterstitialManagerFactory.instance(this, getString(R.string.ad_position_applock_a_theme_interstitial)).getInterstitialAdManager();

                if (absInterstitialAdManager != null) {
                    absInterstitialAdManager.showInterstitial();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
