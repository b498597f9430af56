/*
 * Builds the ThemeInfo records for the built-in themes that ThemeManager2 keeps as its defaults.
 * Each factory method returns a new ThemeInfo that differs from the others only in its id and its
 * icon path. The icon path points into an asset folder named after that id, such as theme_5 for id
 * 5. All of them share themeType 1, fromType 1 and number view info from
 * AppLockNumberViewInfo.createDefaultThemeNumberViewInfo(). The ids run 0 to 2 and 4 to 8, with no
 * factory for id 3.
 */
package com.brinedor.applock.features.applock.theme.manager;

import com.brinedor.applock.features.applock.theme.model.ThemeInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockNumberViewInfo;

public class DefaultThemes {

    /**
     * Every call allocates a new ThemeInfo, and nothing is cached in this class.
     */
    public static ThemeInfo createTheme0() {
        ThemeInfo info = new ThemeInfo();
        info.themeId = 0;
        info.themeType = 1;
        info.numberInfo = AppLockNumberViewInfo.createDefaultThemeNumberViewInfo();
        // The built-in themes get fromType 1, while the downloaders in this package set fromType
        // to 0 on the themes they parse.
        info.fromType = 1;
        info.iconUrl = "assets://theme_0/theme_0_icon.jpg";
        return info;
    }

    public static ThemeInfo createTheme1() {
        ThemeInfo info = new ThemeInfo();
        info.themeId = 1;
        info.themeType = 1;
        info.numberInfo = AppLockNumberViewInfo.createDefaultThemeNumberViewInfo();
        info.fromType = 1;
        info.iconUrl = "assets://theme_1/theme_1_icon.jpg";
        return info;
    }

    public static ThemeInfo createTheme2() {
        ThemeInfo info = new ThemeInfo();
        info.themeId = 2;
        info.themeType = 1;
        info.numberInfo = AppLockNumberViewInfo.createDefaultThemeNumberViewInfo();
        info.fromType = 1;
        info.iconUrl = "assets://theme_2/theme_2_icon.jpg";
        return info;
    }

    /**
     * Id 3 is skipped, so the factories go straight from createTheme2 to createTheme4.
     */
    public static ThemeInfo createTheme4() {
        ThemeInfo info = new ThemeInfo();
        info.themeId = 4;
        info.themeType = 1;
        info.numberInfo = AppLockNumberViewInfo.createDefaultThemeNumberViewInfo();
        info.fromType = 1;
        info.iconUrl = "assets://theme_4/theme_4_icon.jpg";
        return info;
    }

    public static ThemeInfo createTheme5() {
        ThemeInfo info = new ThemeInfo();
        info.themeId = 5;
        info.themeType = 1;
        info.numberInfo = AppLockNumberViewInfo.createDefaultThemeNumberViewInfo();
        info.fromType = 1;
        info.iconUrl = "assets://theme_5/theme_5_icon.jpg";
        return info;
    }

    public static ThemeInfo createTheme6() {
        ThemeInfo info = new ThemeInfo();
        info.themeId = 6;
        info.themeType = 1;
        info.numberInfo = AppLockNumberViewInfo.createDefaultThemeNumberViewInfo();
        info.fromType = 1;
        info.iconUrl = "assets://theme_6/theme_6_icon.jpg";
        return info;
    }

    public static ThemeInfo createTheme7() {
        ThemeInfo info = new ThemeInfo();
        info.themeId = 7;
        info.themeType = 1;
        info.numberInfo = AppLockNumberViewInfo.createDefaultThemeNumberViewInfo();
        info.fromType = 1;
        info.iconUrl = "assets://theme_7/theme_7_icon.jpg";
        return info;
    }

    public static ThemeInfo createTheme8() {
        ThemeInfo info = new ThemeInfo();
        info.themeId = 8;
        info.themeType = 1;
        info.numberInfo = AppLockNumberViewInfo.createDefaultThemeNumberViewInfo();
        info.fromType = 1;
        info.iconUrl = "assets://theme_8/theme_8_icon.jpg";
        return info;
    }
}
