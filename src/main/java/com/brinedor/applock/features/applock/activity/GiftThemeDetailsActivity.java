/*
 * Shows one lock-screen theme (numeric, pattern or custom, picked by the "type" extra) with a
 * centred preview and a blurred copy of it as the background, plus one action button that
 * downloads the theme or applies it. onCreate reads the extras, looks up the matching theme record
 * in ThemeManager, then wires the button, builds the preview and wires the back button. The three
 * themeKind branches repeat in onCreate, setupActionButton and loadPreview, so a new kind has to
 * be added to all three. Download callbacks drive the progress bar, label and download icon, and a
 * visible progress bar marks a download as running. The EventBus subscription and the
 * system-dialog receiver are registered in onCreate and released in onDestroy.
 */
package com.brinedor.applock.features.applock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.applock.theme.manager.NumThemeDownloader;
import com.brinedor.applock.features.applock.theme.manager.PatternThemeDownloader;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.model.AppLockCustomThemeInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockNumThemeInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockPatternThemeInfo;
import com.brinedor.applock.features.applock.theme.loader.ThemeCacheManager;
import com.brinedor.applock.ui.dialog.CustomStyleDialog;
import com.brinedor.applock.ui.views.progressbar.RoundCornerProgressBar;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.BlurTransformation;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.comlib.TCommUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 密码主题详情页。
 */
public class GiftThemeDetailsActivity extends FullscreenNeedPasswordActivity {
    private ImageView backButton;
    private ImageView backgroundImage;
    private ImageView previewImage;
    private ImageView downloadIcon;
    private TextView actionText;
    private Button actionButton;
    /**
     * Only the record matching themeKind is looked up in onCreate. The other two stay null, and
     * all three stay null when themeKind is not 0, 1 or 2.
     */
    private AppLockNumThemeInfo numTheme;
    private AppLockPatternThemeInfo patternTheme;
    private AppLockCustomThemeInfo customTheme;
    /**
     * Preview size in pixels, set by loadPreview before any preview view is built and reused for
     * the layout params of each one.
     */
    private int previewWidth;
    private RoundCornerProgressBar progressBar;
    private int previewHeight;
    private RelativeLayout themeLayout;

    /**
     * Read from the hasPurchase preference at the end of onCreate (false when unset) and tested
     * again when a matching ThemeEvent arrives.
     */
    private boolean featureEnabled;
    private CloseSystemDialogReceiver closeDialogReceiver;
    /**
     * Holds the last dialog built by showDownloadCancelDialog, or null if none has been shown.
     */
    private CustomStyleDialog dialog=null;
    /**
     * 0 selects the numeric theme, 1 the pattern theme and 2 the custom theme. With the default -1
     * (extra missing), no record is loaded, no preview is built and the button click does nothing.
     */
    private int themeKind=-1;
    private int themeId=-1;
    private String themeType;
    /**
     * Passed in by the caller. It is only used in the "ZS-Themes-Selected" event and stored as a
     * string preference when a custom theme is opened.
     */
    public int themePosition=0;
    /**
     * EventBus delivers this on the main thread because of ThreadMode.MAIN. The tag is tested for
     * emptiness first so that a null tag never reaches equalsIgnoreCase. Only events tagged
     * "ThemeDetails_FB" in any letter case with status 1 get past the checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeEvent ev){
        if(!TextUtils.isEmpty(ev.tag)){
            if(ev.tag.equalsIgnoreCase("ThemeDetails_FB")){
                if(ev.status== 1){
                    if(!featureEnabled){
                    }
                }
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_theme_details);
        // Registration sits in a catch-all so that an EventBus failure cannot stop the screen from
        // being built. onDestroy unregisters inside the same kind of guard.
        try {
            EventBus.getDefault().register(this);
        }catch (Throwable t){}
        // Registered here and unregistered in onDestroy. The pairing must stay, because
        // unregistering a receiver that was never registered throws.
        closeDialogReceiver=new CloseSystemDialogReceiver();
        IntentFilter filter=new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver,filter);
        // The views are looked up before the theme is loaded because setupActionButton,
        // loadPreview and the download callbacks all write to them.
        progressBar = (RoundCornerProgressBar)findViewById(R.id.round_corner_progressbar);
        actionButton=(Button)findViewById(R.id.btn_down_or_use);
        actionText=(TextView)findViewById(R.id.tv_down_or_use);
        downloadIcon=(ImageView)findViewById(R.id.iv_theme_download);
        themeLayout=(RelativeLayout) findViewById(R.id.linearLayout);
        backgroundImage=(ImageView)findViewById(R.id.img_bg);
        Intent extras=getIntent();
        // Each missing extra falls back to its default: -1 for type and themeId, 0 for
        // themePosition.
        themeKind=extras.getIntExtra("type",-1);
        themeId=extras.getIntExtra("themeId",-1);
        themePosition=extras.getIntExtra("themePosition",0);
        if(themeKind==0){
            numTheme= ThemeManager.getInstance().getNumThemeFromCache(themeId);
        }
        else if(themeKind==1){
            patternTheme= ThemeManager.getInstance().getPatternThemeFromCache(themeId);
        }
        else if(themeKind==2){
            customTheme=ThemeManager.getInstance().getCustomThemeById(themeId);
        }
        // setupActionButton only attaches the listener. The button label and download icon are
        // first set by loadPreview, and setupBackButton looks up its own view.
        setupActionButton();
        loadPreview();
        setupBackButton();
        featureEnabled = PrefUtils.getBoolean(AppConstants.hasPurchase, false);
        if(!featureEnabled){
        }

    }

    @Override
    protected void onResume(){
        super.onResume();
        // Logged on every resume, so returning from the password or pattern screen counts as
        // another show.
        Analytics.logEvent("ZS-Themes-Detail-Show");
    }

    /**
     * On click, the listener asks ThemeManager whether the theme for themeKind is already stored.
     * If it is not, the click starts a download for numeric and pattern themes. If it is, the
     * click applies the theme or opens the screen that finishes applying it.
     */
    private void setupActionButton() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset on every click and set only on the apply path. It becomes the category of
                // the selection and success events.
                themeType=null;
                if(themeKind==0){
                    if(!ThemeManager.getInstance().containsNumTheme(themeId)){
                        Analytics.logEvent("ZS-Themes-Detail-Download");
                        downloadNumTheme();
                    }
                    else {
                        Analytics.logEvent("ZS-Themes-Detail-Apply");
                        themeType = "NumTheme";
                        // tempId is the theme id now in use. currentType is the lock type now in
                        // use, compared with 0 for numeric and 1 for pattern. Both are -1 when the
                        // preferences are unset.
                        int tempId = PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, -1);
                        int currentType = PrefUtils.getInt(AppConstants.appLockCurrentPasswordType, -1);
                        // When the current lock is not numeric, the theme is not applied here.
                        // AppLockPasswordDetailsActivity is opened with this theme id and with
                        // numTheme.fromType == 1 as one of its flags.
                        if (currentType != 0 && numTheme != null) {
                            AppLockPasswordDetailsActivity.launch(GiftThemeDetailsActivity.this, 0, false, 1, numTheme.themeId, (numTheme.fromType == 1), false, false);
                        } else if (numTheme != null) {
                            // The preference, broadcast, wallpaper copy and events run only when
                            // the id changes. Re-applying the current theme just shows the toast
                            // below.
                            if (tempId != numTheme.themeId) {
                                PrefUtils.putInt(AppConstants.appLockCurrentPasswordId, numTheme.themeId);
                                Intent intent = new Intent();
                                intent.setAction(AppConstants.usePasswordThemeDone);
                                sendBroadcast(intent);
                                ThemeCacheManager.copyWallpaper();
                                Analytics.logEvent("ZS-Themes-Selected",themeType, String.valueOf(themeId) + " - " + String.valueOf(themePosition));
                                Analytics.logEvent("ZS-Themes-Change");
                                // Ids above 4 are tagged Online and all others Local. For example,
                                // themeId 3 logs "TY-Themes-Apply-Succeed-Local" and themeId 12
                                // logs "TY-Themes-Apply-Succeed-Online".
                                Analytics.logEvent("TY-Themes-Apply-Succeed-"+(themeId > 4 ? "Online" : "Local"),themeType,String.valueOf(themeId));
                                // Applying theme 150 also writes false to the randomKeyboard
                                // preference.
                                if(themeId==150){
                                    PrefUtils.putBoolean(AppConstants.randomKeyboard,false);
                                }
                            }
                            // The toast appears whether or not the id changed, but only when
                            // numTheme is not null.
                            Toast.makeText(GiftThemeDetailsActivity.this, R.string.succ_use_pass_theme, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                else if(themeKind == 1) {
                    // Same flow as the numeric branch, with the pattern downloader and pattern
                    // records.
                    if(!ThemeManager.getInstance().containsPatternTheme(themeId)){
                        Analytics.logEvent("ZS-Themes-Detail-Download");
                        downloadPatternTheme();
                    }
                    else {
                        Analytics.logEvent("ZS-Themes-Detail-Apply");
                        themeType = "PatternTheme";
                        int tempId = PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, -1);
                        int currentType = PrefUtils.getInt(AppConstants.appLockCurrentPasswordType, -1);
                        // When the current lock is not a pattern, PatternThemeDrawActivity is
                        // started with this theme id instead of applying the theme directly.
                        if (currentType != 1 && patternTheme != null) {
                            PatternThemeDrawActivity.start(GiftThemeDetailsActivity.this, 1, false, 1, patternTheme.themeId, (patternTheme.fromType == 1));
                        } else if (patternTheme != null) {
                            if (tempId != patternTheme.themeId) {
                                PrefUtils.putInt(AppConstants.appLockCurrentPasswordId, patternTheme.themeId);
                                Intent intent = new Intent();
                                intent.setAction(AppConstants.usePasswordThemeDone);
                                sendBroadcast(intent);
                                ThemeCacheManager.copyWallpaper();
                                Analytics.logEvent("ZS-Themes-Selected", themeType, String.valueOf(themeId) + " - " + String.valueOf(themePosition));
                                Analytics.logEvent("ZS-Themes-Change");
                                Analytics.logEvent("TY-Themes-Apply-Succeed-"+(themeId > 4 ? "Online" : "Local"),themeType,String.valueOf(themeId));
                                if(themeId==150){
                                    PrefUtils.putBoolean(AppConstants.randomKeyboard,false);
                                }
                            }
                            Toast.makeText(GiftThemeDetailsActivity.this, R.string.succ_use_pass_theme, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                else if(themeKind==2){
                    // When the custom theme is not stored, the click only logs the event and
                    // starts no download.
                    if(!ThemeManager.getInstance().containsCustomTheme(themeId)){
                        Analytics.logEvent("ZS-Themes-Detail-Apply");
                    }
                    else {
                        Analytics.logEvent("ZS-Themes-Detail-Apply");
                        // A stored custom theme is handed to GiftThemeToDIYPasswordActivity by id.
                        // The position preference is written after the activity is started.
                        Intent intent = new Intent(GiftThemeDetailsActivity.this, GiftThemeToDIYPasswordActivity.class);
                        intent.putExtra("themeId", themeId);
                        startActivity(intent);
                        PrefUtils.putString(AppConstants.themePosition, String.valueOf(themePosition));
                    }
                }
            }
        });
    }

    /**
     * The width is two thirds of the screen width, using integer division first, and the height
     * follows a 9:16 ratio. For example, a 1000 px screen gives 1000/3 = 333, times 2 = 666, then
     * 666/9 × 16 = 1184.
     */
    private void loadPreview(){
        previewWidth= AppUtils.getScreenWidth(this)/3*2;
        previewHeight=(int)(previewWidth/9.f*16.f);
        if(themeKind==0){
            loadNumPreview();
        }
        else if(themeKind==1){
            loadPatternPreview();
        }
        else if(themeKind==2){
            loadCustomPreview();
        }
    }

    /**
     * If the theme is not stored, the remote iconUrl is shown under a Download label. If it is
     * stored, a local cached file is shown under a Make label. Unlike the other two loaders, this
     * one reads customTheme without a null test.
     */
    private void loadCustomPreview() {

        if(!ThemeManager.getInstance().containsCustomTheme(customTheme.themeId)) {
            previewImage = new ImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            previewImage.setLayoutParams(params);
            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
            loadImage(previewImage, customTheme.iconUrl);
            themeLayout.addView(previewImage);
            actionText.setText(getResources().getString(R.string.download));
            downloadIcon.setVisibility(View.VISIBLE);
        }
        else {
            previewImage=new ImageView(this);
            try {
                String filePath = "";
                if (!TextUtils.isEmpty(customTheme.iconUrl)) {
                    filePath = ThemeCacheManager.getCachePath(AppLockCustomThemeInfo.getFolderName(customTheme.themeId)) + "/" + customTheme.iconUrl;
                    filePath = "file:///" + filePath;
                    if (customTheme.fromType == 1) {
                        filePath = customTheme.iconUrl;
                    }
                }
                // An empty path adds no preview view, yet the label and icon below are still
                // updated.
                if (!TextUtils.isEmpty(filePath)) {
                    loadImage(previewImage, filePath);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    previewImage.setLayoutParams(params);
                    previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    themeLayout.addView(previewImage);
                }
                actionText.setText(getResources().getString(R.string.make));
                downloadIcon.setVisibility(View.GONE);
            }catch (Exception e){}
        }
    }

    /**
     * The numeric preview uses the same two branches as loadCustomPreview. A null numTheme fails
     * the first test and drops into the else branch, where filePath stays empty. In that case no
     * view is added but showAppliedState still sets the "use it" label.
     */
    private void loadNumPreview(){
        if(numTheme!=null&&!ThemeManager.getInstance().containsNumTheme(numTheme.themeId)) {
            previewImage = new ImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            previewImage.setLayoutParams(params);
            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
            loadImage(previewImage, numTheme.iconUrl);
            themeLayout.addView(previewImage);
            actionText.setText(getResources().getString(R.string.download));
            downloadIcon.setVisibility(View.VISIBLE);
        }
        else {
            previewImage=new ImageView(this);
            try {
                String filePath = "";
                if (numTheme != null && !TextUtils.isEmpty(numTheme.iconUrl)) {
                    // Built the same way as the custom path: cache folder, then "/" and iconUrl,
                    // then the file scheme, unless fromType is 1.
                    filePath = ThemeCacheManager.getCachePath(AppLockNumThemeInfo.getFolderName(numTheme.themeId)) + "/" + numTheme.iconUrl;
                    filePath = "file:///" + filePath;
                    if (numTheme.fromType == 1) {
                        filePath = numTheme.iconUrl;
                    }
                }
                if (!TextUtils.isEmpty(filePath)) {
                    loadImage(previewImage, filePath);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    previewImage.setLayoutParams(params);
                    previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    themeLayout.addView(previewImage);
                }
                // The stored branch ends in the applied state, so a later click takes the apply
                // path.
                showAppliedState();
            }catch (Exception e){}
        }
    }

    /**
     * Mirrors loadNumPreview for pattern themes, including the fall-through to the stored branch
     * when patternTheme is null.
     */
    private void loadPatternPreview(){
        if(patternTheme!=null&&!ThemeManager.getInstance().containsPatternTheme(patternTheme.themeId)) {
            previewImage = new ImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            previewImage.setLayoutParams(params);
            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
            loadImage(previewImage, patternTheme.iconUrl);
            themeLayout.addView(previewImage);
            actionText.setText(getResources().getString(R.string.download));
            downloadIcon.setVisibility(View.VISIBLE);
        }
        else {
            previewImage=new ImageView(this);
            try {
                String filePath = "";
                if (patternTheme != null && !TextUtils.isEmpty(patternTheme.iconUrl)) {
                    filePath = ThemeCacheManager.getCachePath(AppLockPatternThemeInfo.getFolderName(patternTheme.themeId)) + "/" + patternTheme.iconUrl;
                    filePath = "file:///" + filePath;
                    if (patternTheme.fromType == 1) {
                        filePath = patternTheme.iconUrl;
                    }
                }
                if (!TextUtils.isEmpty(filePath)) {
                    loadImage(previewImage, filePath);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    previewImage.setLayoutParams(params);
                    previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    themeLayout.addView(previewImage);
                }
                showAppliedState();
            }catch (Exception e){}
        }
    }

    /**
     * The back arrow goes through onBackPressed so that it gets the same exit animation as the
     * system back key.
     */
    private void setupBackButton() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * overridePendingTransition has to follow finish() directly for the hold and fade-out pair to
     * replace the default exit animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered here because it holds a reference to the activity and calls
        // finish() on it.
        super.onDestroy();
        unregisterReceiver(closeDialogReceiver);
        try {
            EventBus.getDefault().unregister(this);
        }catch (Throwable t){}
    }


    /**
     * Shows a toast and stops when the device reports no network. Otherwise it logs the download
     * event inside a catch-all, then starts the download unless one already appears to be running.
     */
    private void downloadNumTheme() {
        if(!TCommUtil.checkNetWorkConnection(this)){
            Toast.makeText(this,getResources().getString(R.string.network_connect_error),Toast.LENGTH_SHORT).show();
        }
        else {
            try{
                HashMap<String,String> parameters=new HashMap<>();
                parameters.put("value","THEME_TYPE_NUM");
                parameters.put("ThemeID",String.valueOf(numTheme.themeId));
                Analytics.logEvent("DLoadTheme",parameters);
            }
            catch (Throwable t){}
            // A visible progress bar means an earlier download is still running, so the user is
            // asked whether to cancel it, and no second download is started.
            if (this.progressBar != null && this.progressBar.getVisibility() == View.VISIBLE) {
                showDownloadCancelDialog();
                return;
            }
            // The callbacks move the button through three states: downloading, "use it" on
            // success, and back to download on a null result or a failure.
            NumThemeDownloader.getInstance().download(numTheme, new NumThemeDownloader.NumThemeCallback() {
                @Override
                public void onDownloadStart(AppLockNumThemeInfo numTheme) {

                    // setMax(100) here makes the fractional progress in onDownloadProgress read as
                    // a percentage.
                    actionText.setText(R.string.downloading);
                    downloadIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    progressBar.setMax(100);

                }

                @Override
                public void onDownloadProgress(final AppLockNumThemeInfo numTheme, final float progress) {
                    // The fraction is scaled by 100 against the max of 100 set in onDownloadStart. For
                    // example, 0.42 shows as 42.
                    progressBar.setProgress(progress * 100);
                }

                @Override
                public void onDownloadSuccess(final AppLockNumThemeInfo numTheme) {
                    if (numTheme != null) {
                            ThemeManager.getInstance().saveNumTheme(numTheme);
                            Intent intent = new Intent();
                            intent.putExtra("downloadThemeId", numTheme.themeId);
                            intent.setAction(AppConstants.passwordThemeDownloadDone);
                            sendBroadcast(intent);
                            actionText.setText(getResources().getString(R.string.use_it));
                            downloadIcon.setVisibility(View.GONE);
                            showAppliedState();
                    } else {
                        actionText.setText(R.string.download);
                        downloadIcon.setVisibility(View.VISIBLE);
                    }
                    // INVISIBLE is not VISIBLE, so hiding the bar here clears the in-progress
                    // check in downloadNumTheme for the next click.
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onDownloadFailure(AppLockNumThemeInfo numTheme) {
                    // A failure restores the download state so the user can retry.
                    progressBar.setVisibility(View.INVISIBLE);
                    actionText.setText(R.string.download);
                    downloadIcon.setVisibility(View.VISIBLE);
                }
            });
        }
    }



    /**
     * Same steps as downloadNumTheme, with PatternThemeDownloader and "THEME_TYPE_PATTERN" as the
     * event value.
     */
    private void downloadPatternTheme() {
        if(!TCommUtil.checkNetWorkConnection(this)){
            Toast.makeText(this,getResources().getString(R.string.network_connect_error),Toast.LENGTH_SHORT).show();
        }
        else {
            try{
                HashMap<String,String> parameters=new HashMap<>();
                parameters.put("value","THEME_TYPE_PATTERN");
                parameters.put("ThemeID",String.valueOf(patternTheme.themeId));
                Analytics.logEvent("DLoadTheme",parameters);
            }
            catch (Throwable t){}
            // Shares the progress bar with numeric downloads, so any visible bar blocks a second
            // download.
            if (this.progressBar != null && this.progressBar.getVisibility() == View.VISIBLE) {
                showDownloadCancelDialog();
                return;
            }
            PatternThemeDownloader.getInstance().download(patternTheme, new PatternThemeDownloader.PatternThemeCallback() {
                @Override
                public void onDownloadStart(AppLockPatternThemeInfo patternTheme) {

                    actionText.setText(R.string.downloading);
                    downloadIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    progressBar.setMax(100);

                }

                @Override
                public void onDownloadProgress(final AppLockPatternThemeInfo patternTheme, final float progress) {
                    // Same scaling as the numeric callback: a fraction of 0.5 is shown as 50 out
                    // of 100.
                    progressBar.setProgress(progress * 100);
                }

                @Override
                public void onDownloadSuccess(final AppLockPatternThemeInfo patternTheme) {
                    if (patternTheme != null) {
                            // Stores the pattern theme so that containsPatternTheme turns true and
                            // the button switches to apply.
                            ThemeManager.getInstance().savePatternTheme(patternTheme);
                            Intent intent = new Intent();
                            intent.putExtra("downloadThemeId", patternTheme.themeId);
                            intent.setAction(AppConstants.passwordThemeDownloadDone);
                            sendBroadcast(intent);
                            actionText.setText(getResources().getString(R.string.use_it));
                            downloadIcon.setVisibility(View.GONE);
                            showAppliedState();
                    } else {
                        actionText.setText(R.string.download);
                        downloadIcon.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onDownloadFailure(AppLockPatternThemeInfo patternTheme) {
                    progressBar.setVisibility(View.INVISIBLE);
                    actionText.setText(R.string.download);
                    downloadIcon.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user has to choose a button.
     * The positive button, labelled with R.string.cance, only dismisses it. The negative button,
     * labelled confirm, calls NumThemeDownloader.cancelAll() and then dismisses it.
     */
    private void showDownloadCancelDialog() {
        CustomStyleDialog.Builder builder = new CustomStyleDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.tip));
        builder.setMessage(getResources().getString(R.string.confirm_cancel));
        builder.setPositiveButton(getResources().getString(R.string.cance), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Exceptions from cancelAll are printed rather than thrown, so the dialog
                    // still closes.
                    NumThemeDownloader.getInstance().cancelAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        this.dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }
    //加载图像
    private void loadImage(ImageView imageView, String filePath) {
        // The same path feeds two targets. The app ImageLoader fills the given view, and Glide
        // with BlurTransformation fills backgroundImage, so the background is a blurred copy of
        // the preview. A null or empty path clears the target view instead.
        if(imageView!=null&&filePath!=null&&filePath.length()>0) {
            com.brinedor.applock.image.ImageLoader.loadImage(this, filePath, imageView);
            Glide.with(this)
                    .load(filePath)
                    .bitmapTransform(new BlurTransformation(this))
                    .into(backgroundImage);
        }
        else {
            imageView.setImageBitmap(null);
        }
    }
    /**
     * The preview bitmap is released when the window goes away, once it is no longer drawn.
     */
    @Override
    public void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        recycleBitmap(previewImage);
    }
    /**
     * Recycles only bitmaps held by a BitmapDrawable that are not already recycled. Other drawable
     * types and a null view are skipped. A recycled bitmap must not be drawn again, so the view
     * should not be shown after this call.
     */
    public static void recycleBitmap(ImageView img) {
        if (img != null) {
            Drawable d = img.getDrawable();
            if (d != null && d instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
    }
    /**
     * Ends the screen when the home key closes system dialogs. The recent-apps reason and any
     * other reason leave it open.
     */
    class CloseSystemDialogReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";

        // Recent apps has a value of "recentapps" and home has a value of "homekey"
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The IntentFilter registered in onCreate admits only this action. The check keeps
            // other actions out if the receiver is ever registered more widely.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        finish();
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    }
                }
            }
        }
    }
    /**
     * Puts the button into the apply state: the "use it" label with the download icon hidden. It
     * is called whenever the theme is known to be stored.
     */
    private void showAppliedState(){
        actionText.setText(getResources().getString(R.string.use_it));
        downloadIcon.setVisibility(View.GONE);
    }
}
