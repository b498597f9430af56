/*
 * Static helpers built around one "theme" StorageDirectory, which is created from the application
 * instance when the class loads. They turn file names into paths under that directory and decode
 * bitmaps from it, from assets or from plain paths. They also write and delete files and copy the
 * current theme's wallpaper into it. The only shared state is that directory, so the application
 * instance must exist before any of these methods first runs.
 */
package com.brinedor.applock.features.applock.theme.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.theme.model.BaseThemeInfo;
import com.brinedor.applock.features.applock.theme.storage.StorageDirectory;
import com.brinedor.applock.utils.BitmapUtils;
import com.brinedor.applock.utils.PrefUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件存储/缓存与读取
 *
 */
public class ThemeCacheManager {
    /**
     * Set in the static block, so getCacheDirectory works without a prior getThemeDirectory call.
     */
    private static StorageDirectory themeDirectory = null;

    static {
        themeDirectory = new StorageDirectory(LockerApplication.getInstance(), "theme");
    }

    public static String getCacheDirectory() {
        return themeDirectory.getPath();
    }

    public static String getCachePath(String fileName) {
        // Returns null for a null or empty name, otherwise joins with a slash, so "theme_3/a.png"
        // becomes "<dir>/theme_3/a.png".
        return !TextUtils.isEmpty(fileName) ? getCacheDirectory() + "/" + fileName : null;
    }

    public static StorageDirectory getThemeDirectory() {
        if ( themeDirectory == null ){
            themeDirectory = new StorageDirectory(LockerApplication.getInstance(), "theme");
        }
        return themeDirectory;
    }

    /**
     * Returns null when the file is missing or decoding throws; exceptions are printed, not
     * rethrown, and an opened stream is closed in finally.
     */
    public static Bitmap loadBitmap(String filePath) {
        Bitmap bitmp = null;
        File file = new File(filePath);
        BufferedInputStream bis = null;
        try {
            if (!file.exists()) {
                return bitmp;
            }
            bis = new BufferedInputStream(new FileInputStream(file));
            bitmp = BitmapFactory.decodeStream(bis);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmp;
    }

    /**
     * 加载本地图片
     */
    public static Bitmap loadThemeBitmap(Context context, String zipPrefix, String fileName) {
        Bitmap result = null;
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.startsWith("assets://")) {
                result = BitmapUtils.loadAsset(context,
                        fileName.replace("assets://", ""));

            } else {
            	if (!TextUtils.isEmpty(zipPrefix)){
            		String filePath = ThemeCacheManager.getCachePath(zipPrefix + "/" + fileName);
            		result = loadBitmap(filePath);
            	}else{
            		result = BitmapUtils.loadFile(fileName);
            	}
            }
        }
        return result;
    }

    /**
     * Only the cache directory itself is created, so a path in a missing subfolder fails at
     * createNewFile and returns false; true is returned only after write and close both succeed.
     */
    public static boolean saveBytes(byte[] datas, String path) {
        boolean result = false;
        String cacheDir = getCacheDirectory();
        File file = new File(cacheDir);
        if (!file.exists()){
            file.mkdirs();
        }
        File f = new File(path);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return result;
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            try {
                fos.write(datas);
            } catch (IOException e) {
                e.printStackTrace();
                fos.close();
                return result;
            }
            fos.close();
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The boolean from delete is ignored, so a failed delete is silent.
     */
    public static void deleteFile(String path){
    	File file = new File(path);
    	if (file.exists()){
    		try{
    			file.delete();
    		}catch(Exception exception){
    			exception.printStackTrace();
    		}
    	}

    }

    /**
     * 当前主题改变后调用：把该主题的 wallpaper.jpg (下载目录中的优先，其次 assets 中的) 复制为
     * "<cache dir>/wallpaper.jpg"，即 ThemeManager.getWallpaperPath 读取的文件。主题没有壁纸时删除该文件，
     * 锁屏回到默认壁纸。
     */
    public static void copyWallpaper() {
        // An unset password id reaches getFolderName as -1; the returned folder name is used both
        // under the cache directory and in assets.
        String folder = BaseThemeInfo.getFolderName(PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, -1));
        File target = new File(getCacheDirectory(), "wallpaper.jpg");
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // The downloaded copy wins when present; a missing asset makes open throw, which lands
            // in the catch.
            File file = new File(getCachePath(folder + "/wallpaper.jpg"));
            in = file.exists() ? new FileInputStream(file)
                    : LockerApplication.getInstance().getAssets().open(folder + "/wallpaper.jpg");
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Drops any stale or partly written target so the lock screen falls back to the
            // default wallpaper.
            target.delete();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
    }
}
