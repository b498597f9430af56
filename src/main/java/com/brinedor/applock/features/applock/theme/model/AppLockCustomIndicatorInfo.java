/*
 * Serializable settings for one custom-theme password indicator, with its images resolved per
 * theme id.
 */
package com.brinedor.applock.features.applock.theme.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.brinedor.applock.features.applock.theme.loader.ThemeCacheManager;

import java.io.Serializable;

public class AppLockCustomIndicatorInfo implements Serializable{
	
	private static final long serialVersionUID = 8066392849269297805L;
	public String defaultbgfilePath;
	public String selectedbgfilePath;
	public boolean isColorFilter;
	/**
	 * Alpha 38 of 255 makes the default a faint, mostly transparent white.
	 */
	public int defaultColor = Color.argb(38, 255, 255, 255);

	public int themeid;

	public Bitmap getBitmapByFileName(Context context, String fileName){
		Bitmap result = null;
		if (!TextUtils.isEmpty(fileName)){
			result = ThemeCacheManager.loadThemeBitmap(context, "theme_" + String.valueOf(themeid), fileName);
		}
		return result;
	}
}
