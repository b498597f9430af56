package com.brinedor.applock.features.applock.theme.model;

/**
 * 九宫格主题数据
 */
public class AppLockPatternThemeInfo extends BaseThemeInfo {

    private static final long serialVersionUID = 5209482816213930265L;

    public AppLockPatternViewInfo patternInfo;

    public AppLockPatternThemeInfo() {
        patternInfo = new AppLockPatternViewInfo();
    }
}
