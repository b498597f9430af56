package com.brinedor.applock.features.applock.theme.model;

/**
 * 照片密码的数字样式：图标、遮罩与边框图片
 */
public class NumberStyleModel {
    public int numberStyleId;
    public String icon;
    public String maskUrl;
    public String foreUrl;
}
