package com.brinedor.applock.features.applock.theme.model;

import android.graphics.Color;

import java.io.Serializable;

/**
 * 九宫格的点图片、连线与文字颜色
 */
public class AppLockPatternViewInfo implements Serializable {

    private static final long serialVersionUID = -6061420923893305520L;

    public int themeId;
    public int tipTextColor = Color.WHITE;
    public int cancelTextColor = Color.WHITE;
    public int drawLineColor = Color.WHITE;
    public int drawLineSize;
    public String defaultbgfilePath;
    public String selectedbgfilePath;
}
