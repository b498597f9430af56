/*
 * Serializable settings for one numeric-theme keypad button: the same fields as the custom button,
 * plus a scaleDuration value next to scaleValue.
 */
package com.brinedor.applock.features.applock.theme.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;

import com.brinedor.applock.features.applock.theme.loader.ThemeCacheManager;

import java.io.Serializable;

public class AppLockNumberButtonInfo implements Serializable{

	private static final long serialVersionUID = -2979954883058106521L;
	public RectF frame;
    public boolean isDrawText;
    public int textColor;
    public float textSize;
    public String textValue;
    public float scaleValue;
    public long scaleDuration;


    public String textFontPath;
    
    public String defaultbgfilePath;
    public String selectedbgfilePath;
    public boolean isColorFilter;

    public int themeid;

    /**
     * Only textColor is set here; frame stays null and the numbers stay 0 until a caller fills
     * them.
     */
    public AppLockNumberButtonInfo(){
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
