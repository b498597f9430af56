/*
 * Serializable settings for one custom-theme keypad button: its frame, text style, background
 * image names and the theme id used to find those images in the cache.
 */
package com.brinedor.applock.features.applock.theme.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;

import com.brinedor.applock.features.applock.theme.loader.ThemeCacheManager;

import java.io.Serializable;

public class AppLockCustomButtonInfo implements Serializable{

	private static final long serialVersionUID = -4683002889618343580L;
	public RectF frame;
    public boolean isDrawText;
    public int textColor;
    public float textSize;
    public String textValue;
    public float scaleValue;

    public String textFontPath;
    
    public String defaultbgfilePath;
    public String selectedbgfilePath;
    public boolean isColorFilter;

    public int themeid;

    public AppLockCustomButtonInfo(){
    	textColor = Color.WHITE;
    }
    public Bitmap getBitmapByFileName(Context context, String fileName){
        Bitmap result = null;
        if (!TextUtils.isEmpty(fileName)){
        	if (!TextUtils.isEmpty(fileName)){
        		result = ThemeCacheManager.loadThemeBitmap(context, "theme_" + String.valueOf(themeid), fileName);
        	}
        }
        return result;
    }
}
