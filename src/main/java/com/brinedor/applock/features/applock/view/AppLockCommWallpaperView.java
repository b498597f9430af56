/*
 * Paints the lock screen background in a FrameLayout: an ImageView at child index 0 and an
 * optional plain mask view at index 1. Each loader records its mode in wallpaperMode: 0 for the
 * app wallpaper, 1 for the blurred wallpaper and 2 for a theme's own image. While attached to a
 * window, a broadcast receiver reloads the image only when the broadcast matches the current mode,
 * and mode 2 is never reloaded by a broadcast. setForeMaskColor and setBlurAlpha use the mask, so
 * addForeMaskView must first have been called with a non-transparent color.
 */
package com.brinedor.applock.features.applock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.image.ImageLoader;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.loader.ThemeCacheManager;
import com.brinedor.applock.features.applock.theme.model.AppLockNumThemeInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockPatternThemeInfo;
import com.brinedor.applock.utils.PrefUtils;

public class AppLockCommWallpaperView extends FrameLayout {

    private ImageView bgImageView;  //背景图片
    private View foreMaskView;

    /**
     * Each loader sets this before doing any work, so it changes even when the load then returns
     * early or fails.
     */
    private int wallpaperMode = 0;     //壁纸的模式：0 默认的壁纸  1  自定义模糊壁纸， 2 主题中的壁纸

    public AppLockCommWallpaperView(Context context) {
        super(context);
        init();
    }

    public AppLockCommWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppLockCommWallpaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
       init();
    }

    /**
     * Each branch checks the mode, so a late "blur ready" broadcast cannot replace a theme or
     * regular wallpaper, and the other way round.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(AppConstants.appLockWallpaperSuccess)) {  //背景模式为0时，刷新普通壁纸
                if (wallpaperMode == 0){
                    loadWallpaper();
                }
            } else if (action.equals(AppConstants.appLockBlurWallpaperSuccess)){   // 背景模式为1是，刷新模糊背景
                if (wallpaperMode == 1) {
                    loadCustomWallpaper();
                }
            }

        }
    };

    private void init() {
        bgImageView = new ImageView(getContext());
        bgImageView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        bgImageView.setLayoutParams(layoutParams);
        layoutParams.gravity = Gravity.CENTER;
        // Index 0 keeps the image below any mask, which addForeMaskView inserts at index 1.
        addView(bgImageView, 0);

        // Registered in onAttachedToWindow and unregistered in onDetachedFromWindow.
    }


    public ImageView getBgImageView() {
        return bgImageView;
    }



    /**
     * onAttachedToWindow calls this on each attach, and onDetachedFromWindow removes it again.
     */
    public void registerWallpaperReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.appLockWallpaperSuccess);
        filter.addAction(AppConstants.appLockBlurWallpaperSuccess);
        getContext().registerReceiver(receiver, filter);
    }


    /**
     * 加载用户在应用中设置的壁纸
     */
    public void loadWallpaper() {
        wallpaperMode = 0;
        String wallpaperPath = ThemeManager.getInstance().getWallpaperPath();
        // The current password id as text, or "4" when unset, is given to ImageLoader as the cache
        // key instead of the file path.
        String cacheKey = String.valueOf(PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, 4));
        if (TextUtils.isEmpty(wallpaperPath)) {
            return;
        }
        if (wallpaperPath.startsWith("assets://")) {
            String path = wallpaperPath.replace("assets://", "");
            ImageLoader.loadImageWithCacheKey(getContext(), "file:///android_asset/" + path, bgImageView,cacheKey);
        } else {
            ImageLoader.loadImageWithCacheKey(getContext(), "file://" + wallpaperPath, bgImageView,cacheKey);
        }
    }

    /**
     * 重新加载当前主题的壁纸 (ThemeCacheManager.copyWallpaper 在换主题时更新它)
     */
    public void resetWallpaper() {
        loadWallpaper();
    }

    public void addForeMaskView(int color) {
        // Transparent means no mask. Each non-transparent call adds another view at index 1, and
        // foreMaskView then points to the newest one.
        if (color == Color.TRANSPARENT) {
            return;
        }

        foreMaskView = new View(getContext());
        foreMaskView.setBackgroundColor(color);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        foreMaskView.setLayoutParams(layoutParams);
        layoutParams.gravity = Gravity.CENTER;
        addView(foreMaskView, 1);
    }

    /**
     * 设置背景颜色
     *
     * @param color
     */
    public void setBgColor(int color) {
        // Transparent is ignored, so this method cannot clear a color that was set before.
        if (color == Color.TRANSPARENT ) {
            return;
        }
        try {
            bgImageView.setBackgroundColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用自定义的模糊壁纸
     */
    public void loadCustomWallpaper() {
        wallpaperMode = 1;
        try {
            // A null bitmap leaves the previous image in place, but the mode is already 1.
            Bitmap bitmap = ThemeManager.getBlurredWallpaper();
            if (bitmap != null) {
                bgImageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载主题中的数字键区域壁纸
     * @param thnemeId  主题 id
     * @param source  1：assets 中的主题，0：存储目录中的主题
     */
    public void loadNumThemeWallpaper(int thnemeId, int source) {
        wallpaperMode = 2;
        String realPath = "";

        // Any source other than 0 or 1 leaves realPath empty, and the theme_0 image in assets is
        // used instead.
        if (source == 1) {
            realPath = "assets://" + AppLockNumThemeInfo.getFolderName(thnemeId)+ "/wallpaper.jpg";
        } else if (source == 0 ){
            realPath = ThemeCacheManager.getCacheDirectory() + "/" + AppLockNumThemeInfo.getFolderName(thnemeId)+"/wallpaper.jpg";
        }

        String path = TextUtils.isEmpty(realPath) ? "assets://theme_0/wallpaper.jpg":realPath;
        try {
            Bitmap bitmap = ThemeCacheManager.loadThemeBitmap(getContext(), "",path);
            if (bitmap != null) {
                bgImageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载主题中的九宫格样式壁纸
     * @param thnemeId  主题 id
     * @param source  1：assets 中的主题，0：存储目录中的主题
     */
    public void loadPatternThemeWallpaper(int thnemeId, int source) {
        wallpaperMode = 2;
        String realPath = "";

        if (source == 1) {
            realPath = "assets://" + AppLockPatternThemeInfo.getFolderName(thnemeId)+ "/wallpaper.jpg";
        } else if (source == 0 ){
            // A stored pattern theme takes its image name from bgImagePath. If ThemeManager has no
            // such theme, the path stays empty and the theme_3 image in assets is used instead.
            AppLockPatternThemeInfo model = ThemeManager.getInstance().getPatternThemeById(thnemeId);
            if (model != null) {
                realPath = ThemeCacheManager.getCacheDirectory() + "/" + AppLockPatternThemeInfo.getFolderName(thnemeId)+"/"+model.bgImagePath;
            }
        }

        String path = TextUtils.isEmpty(realPath) ? "assets://theme_3/wallpaper.jpg":realPath;

        try {
            Bitmap bitmap = ThemeCacheManager.loadThemeBitmap(getContext(), "",path);
            if (bitmap != null) {
                bgImageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws if no mask has been added, because foreMaskView is only created by addForeMaskView.
     */
    public void setForeMaskColor(int color) {
        foreMaskView.setBackgroundColor(color);
    }

    public void setBlurAlpha(float alpha){
        bgImageView.setAlpha(alpha);
        foreMaskView.setAlpha(alpha);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerWallpaperReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Exceptions are swallowed, so detaching is harmless even if the receiver was never
            // registered.
            getContext().unregisterReceiver(receiver);
        }catch (Exception e){

        }
    }
}
