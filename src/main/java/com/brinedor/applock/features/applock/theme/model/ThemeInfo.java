package com.brinedor.applock.features.applock.theme.model;

/**
 * 推荐主题列表中的一项
 */
public class ThemeInfo extends BaseThemeInfo {

    private static final long serialVersionUID = -3512894603348417032L;

    public int themeType;
    public AppLockNumberViewInfo numberInfo;
    public String displayName;
    public String displayNameEN;
    public String passwordUrl;
    public String appStoreUrl;
}
