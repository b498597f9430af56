/*
 * Keeps the lock screen's theme catalogue in one process-wide instance: number-pad themes, pattern
 * themes and a fixed set of custom themes, each found by integer id. Construction reads the saved
 * number and pattern lists as JSON strings from the theme directory and falls back to empty lists.
 * It then appends the built-in themes whose ids are missing and fills a combined list with pattern
 * themes ahead of number themes. Saving a theme updates the matching list in memory, writes that
 * whole list back as JSON and re-adds it to the combined list. Static helpers load, shrink, blur
 * and store a wallpaper bitmap after a delay on the calling thread's Looper, sharing the result
 * through one static field.
 */
package com.brinedor.applock.features.applock.theme.manager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.features.applock.theme.model.AppLockCustomThemeInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockNumThemeInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockNumberButtonInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockNumberIndicatorInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockNumberViewInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockPatternThemeInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockPatternViewInfo;
import com.brinedor.applock.features.applock.theme.model.BaseThemeInfo;
import com.brinedor.applock.features.applock.theme.serializer.StringSerializer;
import com.brinedor.applock.features.applock.theme.loader.BlurUtils;
import com.brinedor.applock.features.applock.theme.loader.ThemeCacheManager;
import com.brinedor.applock.utils.BitmapUtils;
import com.brinedor.applock.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ThemeManager {

    /**
     * Volatile, so the unsynchronized read in getInstance sees a fully built instance that was
     * written inside the lock (double-checked locking).
     */
    private static volatile ThemeManager instance = null;

    // current number themes
    private ArrayList<AppLockNumThemeInfo> numThemes;

    //number theme cache
    private ArrayList<AppLockNumThemeInfo> numThemeCache;

    //custom theme data
    private ArrayList<AppLockCustomThemeInfo> customThemes;

    // current pattern themes
    private ArrayList<AppLockPatternThemeInfo> patternThemes;

    //pattern theme cache
    private ArrayList<AppLockPatternThemeInfo> patternThemeCache;

    //all number and pattern themes
    private ArrayList<BaseThemeInfo> allThemes;

    /**
     * Shared by every instance and kept across resetInstance. setWallpaper replaces it, and
     * getBlurredWallpaper reloads it from disk when it is null or recycled.
     */
    private static Bitmap blurredWallpaper;

    /**
     * Order matters here. The loaders may replace the empty lists with whatever Gson returns,
     * which can be null, so the null checks restore empty lists before addDefaultThemes appends to
     * them. allThemes is filled last so that it includes the built-in themes and the id-100 colour
     * change.
     */
    public ThemeManager() {
        numThemes = new ArrayList<AppLockNumThemeInfo>();
        patternThemes = new ArrayList<AppLockPatternThemeInfo>();
        customThemes = new ArrayList<AppLockCustomThemeInfo>();

        numThemeCache = new ArrayList<AppLockNumThemeInfo>();
        patternThemeCache = new ArrayList<AppLockPatternThemeInfo>();
        allThemes = new ArrayList<BaseThemeInfo>();

        loadNumThemes();
        loadPatternThemes();

        if (null == this.numThemes) {
            this.numThemes = new ArrayList<AppLockNumThemeInfo>();
        }

        if (null == this.patternThemes) {
            this.patternThemes = new ArrayList<AppLockPatternThemeInfo>();
        }

        addDefaultThemes();
        fixTipTextColor();

        // Pattern themes go first. savePatternTheme keeps them at the front and saveNumTheme keeps
        // number themes at the end. Custom themes are never put in this list.
        this.allThemes.addAll(this.patternThemes);
        this.allThemes.addAll(this.numThemes);
    }

    /**
     * The fast path skips the lock once an instance exists. The second null test inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    public static ThemeManager getInstance() {
        if (instance != null)
            return instance;

        synchronized (ThemeManager.class) {
            if (null == instance) {
                instance = new ThemeManager();
            }
            return instance;
        }
    }

    /**
     * Theme 100 is not built in here, so this only has an effect when the saved number list holds
     * it. saveNumTheme applies the same black tip colour to later saves of that id.
     */
    private void fixTipTextColor() {
        AppLockNumThemeInfo themeInfo = getNumThemeById(100);
        if (themeInfo != null && themeInfo.numberInfo != null) {
            themeInfo.numberInfo.tipTextColor = Color.BLACK;
        }
    }


    /**
     * Builds the built-in image number theme with id 2. It uses category 0, like every number
     * theme built here, and fromType 1, like every built-in theme.
     */
    public AppLockNumThemeInfo buildTheme2() {
        AppLockNumThemeInfo theme = new AppLockNumThemeInfo();
        theme.themeId = 2;
        theme.cateId = 0;
        theme.fromType = 1;
        theme.iconUrl = "assets://" + "theme_2/theme_2_icon.jpg";

        if (theme.numberInfo != null) {
            AppLockNumberViewInfo numInfo = theme.numberInfo;

            List<AppLockNumberIndicatorInfo> indicatorInfos = numInfo.indicatorInfos;
            if (indicatorInfos != null) {
                // Expects the model to supply at least four indicators; fewer would make get(i)
                // throw IndexOutOfBoundsException. Each indicator gets the same two images with no
                // colour filter.
                for (int i = 0; i < 4; i++) {
                    AppLockNumberIndicatorInfo indicatorInfo = indicatorInfos.get(i);
                    indicatorInfo.defaultbgfilePath = "assets://theme_2/password_bg.png";
                    indicatorInfo.selectedbgfilePath = "assets://theme_2/password_selected.png";
                    indicatorInfo.isColorFilter = false;
                }
            }

            // Button index i maps to digit i+1 for i from 0 to 8 and to digit 0 for i 9, so i=0
            // loads num_1_bg.png and i=9 loads num_0_bg.png. All ten buttons share one pressed
            // image. At least ten buttons must exist.
            for (int i = 0; i < 10; i++) {
                AppLockNumberButtonInfo numBtn = numInfo.numberInfos.get(i);
                numBtn.themeid = 2;
                if (i < 9) {
                    numBtn.defaultbgfilePath = "assets://theme_2/num_" + (i + 1) + "_bg.png";
                    numBtn.selectedbgfilePath = "assets://theme_2/num_selected.png";
                } else if (i == 9) {
                    numBtn.defaultbgfilePath = "assets://theme_2/num_0_bg.png";
                    numBtn.selectedbgfilePath = "assets://theme_2/num_selected.png";
                }
                // The digits come from the images, so no text is drawn on the buttons.
                numBtn.isDrawText = false;
            }

            numInfo.cancelNormalfilePath = "assets://theme_2/del_normal.png";
            numInfo.cancelPressfilePath = "assets://theme_2/del_press.png";
        }
        return theme;
    }


    /**
     * Builds pattern theme 3 with its own wallpaper image. Its line colour has six hex digits, so
     * parseColor gives it full alpha.
     */
    public AppLockPatternThemeInfo buildTheme3() {
        AppLockPatternThemeInfo theme = new AppLockPatternThemeInfo();
        theme.themeId = 3;
        theme.cateId = 1;
        theme.fromType = 1;
        theme.iconUrl = "assets://theme_3/theme_3_icon.jpg";
        theme.bgImagePath = "assets://theme_3/wallpaper.jpg";

        if (theme.patternInfo != null) {
            theme.patternInfo.defaultbgfilePath = "assets://theme_3/num_bg.png";
            theme.patternInfo.selectedbgfilePath = "assets://theme_3/num_press.png";

            theme.patternInfo.drawLineSize = 3;
            theme.patternInfo.drawLineColor = Color.parseColor("#90e8eb");
        }

        return theme;
    }


    public AppLockPatternThemeInfo buildTheme4() {
        AppLockPatternThemeInfo theme = new AppLockPatternThemeInfo();
        theme.themeId = 4;
        theme.cateId = 1;
        theme.fromType = 1;
        theme.iconUrl = "assets://theme_4/theme_4_icon.png";

        // The background colour is fully transparent and sits under a black mask of alpha 0x3c (60
        // of 255, about 24 percent).
        theme.colorbg = 0x00000000;
        theme.foreMaskColor = Color.argb(0x3c, 0, 0, 0);

        if (theme.patternInfo != null) {
            theme.patternInfo.defaultbgfilePath = "assets://theme_4/num_bg.png";
            theme.patternInfo.selectedbgfilePath = "assets://theme_4/num_press.png";

            theme.patternInfo.drawLineSize = 5;
            // Eight hex digits give white with alpha 0xcc (204 of 255, 80 percent).
            theme.patternInfo.drawLineColor = Color.parseColor("#ccffffff");
        }

        return theme;
    }


    /**
     * Builds pattern theme 1000 with an opaque white background and an opaque line colour.
     * addDefaultThemes does not add it, so it reaches the lists only through the save methods or
     * saved data.
     */
    public AppLockPatternThemeInfo buildTheme1000() {
        AppLockPatternThemeInfo theme = new AppLockPatternThemeInfo();
        theme.themeId = 1000;
        theme.cateId = 1;
        theme.fromType = 1;
        theme.iconUrl = "assets://theme_1000/theme_1000_icon.png";

        theme.colorbg = 0xffffffff;

        if (theme.patternInfo != null) {
            theme.patternInfo.defaultbgfilePath = "assets://theme_1000/num_bg.png";
            theme.patternInfo.selectedbgfilePath = "assets://theme_1000/num_press.png";

            theme.patternInfo.drawLineSize = 5;
            theme.patternInfo.drawLineColor = Color.parseColor("#ffc3cbd4");
        }

        return theme;
    }


    /**
     * Appends each built-in number theme (2, 1, 0) and pattern theme (3, 4) only when no entry
     * with its id exists yet. Because the saved lists are loaded first, a saved copy with the same
     * id wins over the built-in one, and repeated construction never adds duplicates.
     */
    private void addDefaultThemes() {

        AppLockNumThemeInfo theme2 = buildTheme2();
        if (!containsNumTheme(theme2.themeId)) {
            this.numThemes.add(theme2);
        }

        AppLockNumThemeInfo theme1 = buildTheme1();
        if (!containsNumTheme(theme1.themeId)) {
            this.numThemes.add(theme1);
        }

        AppLockNumThemeInfo theme0 = buildTheme0();
        if (!containsNumTheme(theme0.themeId)) {
            this.numThemes.add(theme0);
        }

        AppLockPatternThemeInfo pthem3 = buildTheme3();
        if (!containsPatternTheme(pthem3.themeId)) {
            this.patternThemes.add(pthem3);
        }

        AppLockPatternThemeInfo pthem4 = buildTheme4();
        if (!containsPatternTheme(pthem4.themeId)) {
            this.patternThemes.add(pthem4);
        }

        addCustomThemes();

    }

    // default theme 0
    public AppLockNumThemeInfo buildTheme0() {
        AppLockNumThemeInfo theme = new AppLockNumThemeInfo();
        theme.themeId = 0;
        theme.cateId = 0;
        theme.iconUrl = "assets://theme_0/theme_0_icon.jpg";
        theme.fromType = 1;

        // Colour 0 is transparent. The black mask has alpha 0x28 (40 of 255, about 16 percent),
        // and the cancel and tip texts are opaque white.
        theme.colorbg = 0;
        theme.foreMaskColor = Color.argb(0x28, 0, 0, 0);

        if (null != theme.numberInfo) {

            AppLockNumberViewInfo numInfo = theme.numberInfo;

            numInfo.cancelTextColor = 0xffffffff;
            numInfo.tipTextColor = 0xffffffff;

            List<AppLockNumberIndicatorInfo> indicatorInfos = numInfo.indicatorInfos;
            if (null != indicatorInfos) {
                for (int i = 0; i < 4; i++) {
                    AppLockNumberIndicatorInfo indicatorInfo = indicatorInfos.get(i);
                    indicatorInfo.defaultbgfilePath = "assets://theme_0/password_bg.png";
                    indicatorInfo.selectedbgfilePath = "assets://theme_0/password_selected.png";
                    indicatorInfo.isColorFilter = false;
                }
            }

            // Uses the same digit mapping as theme 2, but each digit also has its own pressed
            // image. Digits 1 to 9 and digit 0 alike get a 150 ms scale duration.
            for (int i = 0; i < 10; i++) {
                AppLockNumberButtonInfo numBtn = numInfo.numberInfos.get(i);

                if (i < 9) {
                    numBtn.defaultbgfilePath = "assets://theme_0/num_" + (i + 1) + "_bg.png";
                    numBtn.selectedbgfilePath = "assets://theme_0/num_" + (i + 1) + "_selected.png";
                    numBtn.scaleDuration = (long) 150;
                } else if (i == 9) {
                    numBtn.defaultbgfilePath = "assets://theme_0/num_0_bg.png";
                    numBtn.selectedbgfilePath = "assets://theme_0/num_0_selected.png";
                    numBtn.scaleDuration = (long) 150;
                }
                numBtn.isDrawText = false;
                numBtn.scaleValue = 1.0f;
            }

            // The cancel images come from the assets root, not from the theme_0 folder, whereas
            // themes 1 and 2 keep theme-specific ones.
            numInfo.cancelNormalfilePath = "assets://del_normal.png";
            numInfo.cancelPressfilePath = "assets://del_press.png";
        }

        return theme;
    }

    /**
     * Builds number theme 1, which has the same layout as theme 2 but a pressed image for each
     * digit and its own cancel images under theme_1.
     */
    private AppLockNumThemeInfo buildTheme1() {
        AppLockNumThemeInfo theme = new AppLockNumThemeInfo();
        theme.themeId = 1;
        theme.cateId = 0;
        theme.fromType = 1;
        theme.iconUrl = "assets://theme_1/theme_1_icon.jpg";

        if (null != theme.numberInfo) {

            AppLockNumberViewInfo numInfo = theme.numberInfo;

            List<AppLockNumberIndicatorInfo> indicatorInfos = numInfo.indicatorInfos;
            if (null != indicatorInfos) {
                for (int i = 0; i < 4; i++) {
                    AppLockNumberIndicatorInfo indicatorInfo = indicatorInfos.get(i);
                    indicatorInfo.defaultbgfilePath = "assets://theme_1/password_bg.png";
                    indicatorInfo.selectedbgfilePath = "assets://theme_1/password_selected.png";
                    indicatorInfo.isColorFilter = false;
                }
            }

            // Uses the same index-to-digit mapping and the same ten-button precondition as
            // buildTheme2.
            for (int i = 0; i < 10; i++) {
                AppLockNumberButtonInfo numBtn = numInfo.numberInfos.get(i);

                numBtn.themeid = 1;
                if (i < 9) {
                    numBtn.defaultbgfilePath = "assets://theme_1/num_" + (i + 1) + "_bg.png";
                    numBtn.selectedbgfilePath = "assets://theme_1/num_" + (i + 1) + "_selected.png";
                } else if (i == 9) {
                    numBtn.defaultbgfilePath = "assets://theme_1/num_0_bg.png";
                    numBtn.selectedbgfilePath = "assets://theme_1/num_0_selected.png";
                }
                numBtn.isDrawText = false;
            }

            numInfo.cancelNormalfilePath = "assets://theme_1/del_normal.png";
            numInfo.cancelPressfilePath = "assets://theme_1/del_press.png";
        }

        return theme;
    }


    /**
     * Custom themes 8 to 11 carry only an id, category 2, an icon and fromType 1. This class
     * neither loads nor persists this list, so the id checks only prevent duplicates if this
     * method runs on a list that already holds them.
     */
    private void addCustomThemes() {
        if (!containsCustomTheme(8)) {
            AppLockCustomThemeInfo theme = new AppLockCustomThemeInfo();
            theme.themeId = 8;
            theme.cateId = 2;
            theme.iconUrl = "assets://theme_8/theme_icon.jpg";
            theme.fromType = 1;
            customThemes.add(theme);
        }

        if (!containsCustomTheme(9)) {
            AppLockCustomThemeInfo theme = new AppLockCustomThemeInfo();
            theme.themeId = 9;
            theme.cateId = 2;
            theme.iconUrl = "assets://theme_9/theme_icon.jpg";
            theme.fromType = 1;
            customThemes.add(theme);
        }

        if (!containsCustomTheme(10)) {
            AppLockCustomThemeInfo theme = new AppLockCustomThemeInfo();
            theme.themeId = 10;
            theme.cateId = 2;
            theme.iconUrl = "assets://theme_10/theme_icon.jpg";
            theme.fromType = 1;
            customThemes.add(theme);
        }

        if (!containsCustomTheme(11)) {
            AppLockCustomThemeInfo theme = new AppLockCustomThemeInfo();
            theme.themeId = 11;
            theme.cateId = 2;
            theme.iconUrl = "assets://theme_11/theme_icon.jpg";
            theme.fromType = 1;
            customThemes.add(theme);
        }
    }

    /**
     * Returns the live list, not a copy. Callers that add or remove entries change what the
     * lookups, containsNumTheme and the next persistNumThemes see.
     */
    public ArrayList<AppLockNumThemeInfo> getNumThemes() {
        return numThemes;
    }

    /**
     * Starts empty, and this class only reads it through getNumThemeFromCache. Its contents
     * therefore come from callers that change the returned list.
     */
    public ArrayList<AppLockNumThemeInfo> getNumThemeCache() {
        return numThemeCache;
    }

    public ArrayList<AppLockCustomThemeInfo> getCustomThemes() {
        return customThemes;
    }

    /**
     * Rebuilds the cache from patternThemes on every call and returns the same list object, so a
     * list held from an earlier call changes under its holder.
     */
    public ArrayList<AppLockPatternThemeInfo> getPatternThemeCache() {
        if (patternThemeCache != null && patternThemeCache.size() > 0) patternThemeCache.clear();
        patternThemeCache.addAll(patternThemes);
        return patternThemeCache;
    }

    /**
     * Returns the live combined list of pattern themes followed by number themes; custom themes
     * are not in it.
     */
    public ArrayList<BaseThemeInfo> getAllThemes() {
        return allThemes;
    }

    /**
     * Gson builds an ArrayList for a List type, and the assignment to the ArrayList field depends
     * on that. Malformed JSON is logged and leaves the list as it was. A null result is replaced
     * by the constructor.
     */
    private void loadNumThemes() {
        Object object = readCache("kMyNumInfoFileName");

        if (object != null) {
            try {
                String json = (String) object;
                Gson gson = new Gson();
                this.numThemes = gson.fromJson(json, new TypeToken<List<AppLockNumThemeInfo>>() {
                }.getType());
                if (numThemes != null) {
                    LogUtils.d("AppLockThemeManager", "AppLockThemeManager" + "unArchiveMagThemeInfos size:" + numThemes.size());
                }

            } catch (JsonSyntaxException e) {
                LogUtils.d("AppLockThemeManager", "AppLockThemeManager" + "unarchive error:" + e.toString());
            }
        }
    }

    /**
     * Pattern-theme counterpart of loadNumThemes, using its own storage key and the same error
     * handling.
     */
    private void loadPatternThemes() {
        Object object = readCache("kMyPatternInfoFileName");

        if (object != null) {
            try {
                String json = (String) object;
                Gson gson = new Gson();
                this.patternThemes = gson.fromJson(json, new TypeToken<List<AppLockPatternThemeInfo>>() {
                }.getType());
                if (patternThemes != null) {
                    LogUtils.d("AppLockThemeManager", "AppLockThemeManager" + "unArchiveMagThemeInfos size:" + patternThemes.size());
                }

            } catch (JsonSyntaxException e) {
                LogUtils.d("AppLockThemeManager", "AppLockThemeManager" + "unarchive error:" + e.toString());
            }
        }
    }

    /**
     * Returns null for a null or empty key, when no theme directory is available, or when
     * deserializing throws (the exception is logged). The loaders treat null as nothing saved.
     */
    private Object readCache(String key) {
        if (key == null || key.length() == 0) {
            return null;
        }

        Object object = null;

        try {
            if (ThemeCacheManager.getThemeDirectory() != null) {
                object = ThemeCacheManager.getThemeDirectory().deserialize(key, new StringSerializer());
            }
        } catch (Exception e) {
            LogUtils.d("AppLockThemeManager", "AppLockThemeManager" + "deserializeAblumCacheObject error:" + e.toString());
        }

        if (object == null) {
            LogUtils.d("AppLockThemeManager", "AppLockThemeManager" + "deserializeAblumCacheObject is null");
        }

        return object;
    }


    /**
     * Swaps in the given theme at the first position whose id matches. It does nothing for null
     * input, an empty list or an unknown id, so inserting a new theme has to go through
     * savePatternTheme.
     */
    public void replacePatternTheme(AppLockPatternThemeInfo theme) {
        if (theme != null && patternThemes != null && patternThemes.size() > 0) {
            for (int i = 0; i < patternThemes.size(); i++) {
                if (patternThemes.get(i).themeId == theme.themeId) {
                    patternThemes.set(i, theme);
                    break;
                }
            }
        }
    }

    /**
     * Number-theme counterpart of replacePatternTheme, with the same first-match and no-op rules.
     */
    public void replaceNumTheme(AppLockNumThemeInfo theme) {
        if (theme != null && numThemes != null && numThemes.size() > 0) {
            for (int i = 0; i < numThemes.size(); i++) {
                if (numThemes.get(i).themeId == theme.themeId) {
                    numThemes.set(i, theme);
                    break;
                }
            }
        }
    }

    /**
     * Puts a new id at the front of numThemes or replaces the stored entry in place, then writes
     * the whole list to disk. Theme 100 gets the black tip colour before it is stored, matching
     * fixTipTextColor at construction.
     */
    public void saveNumTheme(AppLockNumThemeInfo theme) {
        if (theme != null) {

            if (100 == theme.themeId) {
                if (theme.numberInfo != null) {
                    theme.numberInfo.tipTextColor = Color.BLACK;
                }
            }

            if (!containsNumTheme(theme.themeId)) {
                numThemes.add(0, theme);
            } else {
                replaceNumTheme(theme);
            }
            persistNumThemes();
            // removeAll drops combined-list entries equal to a current number theme, then addAll
            // appends the whole number list, which keeps number themes after pattern themes.
            this.allThemes.removeAll(this.numThemes);
            this.allThemes.addAll(this.numThemes);
        }
    }

    /**
     * Pattern-theme counterpart of saveNumTheme, without the id-100 colour rule.
     */
    public void savePatternTheme(AppLockPatternThemeInfo theme) {
        if (theme != null) {
            if (!containsPatternTheme(theme.themeId)) {
                patternThemes.add(0, theme);
            } else {
                replacePatternTheme(theme);
            }
            persistPatternThemes();
            this.allThemes.removeAll(this.patternThemes);
            // Re-adds the pattern list at index 0, so pattern themes stay ahead of number themes
            // in the combined list.
            this.allThemes.addAll(0, this.patternThemes);
        }
    }

    /**
     * Serializes the full list under the same key that loadNumThemes reads. Any exception is
     * dropped silently, and the in-memory list keeps the change either way.
     */
    public void persistNumThemes() {
        if (numThemes != null && ThemeCacheManager.getThemeDirectory() != null) {
            try {
                Gson gson = new Gson();
                String jsonValue = gson.toJson(numThemes);
                ThemeCacheManager.getThemeDirectory().serialize("kMyNumInfoFileName", jsonValue, new StringSerializer());
            } catch (Exception e) {
            }

        }
    }

    /**
     * Writes the pattern list under the key that loadPatternThemes reads, dropping failures
     * silently in the same way.
     */
    public void persistPatternThemes() {

        if (patternThemes != null && ThemeCacheManager.getThemeDirectory() != null) {
            try {
                Gson gson = new Gson();
                String jsonValue = gson.toJson(patternThemes);
                ThemeCacheManager.getThemeDirectory().serialize("kMyPatternInfoFileName", jsonValue, new StringSerializer());
            } catch (Exception e) {
            }

        }
    }

    /**
     * Does a linear scan of the combined list, so it covers number and pattern themes but returns
     * false for an id held only in customThemes.
     */
    public boolean containsTheme(int themeId) {
        boolean e = false;
        for (int i = 0; i < allThemes.size(); i++) {
            if (allThemes.get(i).themeId == themeId) {
                e = true;
                break;
            }
        }
        return e;
    }

    /**
     * Does a linear scan by id over numThemes. addDefaultThemes and saveNumTheme use it to choose
     * between adding and replacing.
     */
    public boolean containsNumTheme(int themeId) {
        boolean e = false;
        for (int i = 0; i < numThemes.size(); i++) {
            if (numThemes.get(i).themeId == themeId) {
                e = true;
                break;
            }
        }
        return e;
    }

    /**
     * Pattern-list scan used by addDefaultThemes and savePatternTheme to choose between adding and
     * replacing.
     */
    public boolean containsPatternTheme(int themeId) {
        boolean e = false;
        for (int i = 0; i < patternThemes.size(); i++) {
            if (patternThemes.get(i).themeId == themeId) {
                e = true;
                break;
            }
        }
        return e;
    }

    /**
     * Scan of the custom list that guards each add in addCustomThemes.
     */
    public boolean containsCustomTheme(int themeId) {
        boolean e = false;
        for (int i = 0; i < customThemes.size(); i++) {
            if (customThemes.get(i).themeId == themeId) {
                e = true;
                break;
            }
        }
        return e;
    }

    /**
     * Skips null entries and returns the first theme with a matching id, or null when none matches
     * or the cache is null.
     */
    public AppLockNumThemeInfo getNumThemeFromCache(int themeId) {
        if (numThemeCache != null) {
            for (int i = 0; i < numThemeCache.size(); i++) {
                AppLockNumThemeInfo theme = numThemeCache.get(i);
                if (theme != null && theme.themeId == themeId) {
                    return theme;
                }
            }
        } else {
            return null;
        }

        return null;
    }

    /**
     * Returns the first number theme with a matching id, or null when the id is absent.
     * fixTipTextColor uses it to find theme 100.
     */
    public AppLockNumThemeInfo getNumThemeById(int themeId) {
        AppLockNumThemeInfo tmpTheme = null;

        for (int i = 0; i < numThemes.size(); i++) {
            tmpTheme = numThemes.get(i);
            if (tmpTheme.themeId == themeId) {
                return tmpTheme;
            }
        }

        return null;
    }

    public AppLockCustomThemeInfo getCustomThemeById(int themeId) {
        AppLockCustomThemeInfo tmpTheme = null;

        for (int i = 0; i < customThemes.size(); i++) {
            tmpTheme = customThemes.get(i);
            if (tmpTheme.themeId == themeId) {
                return tmpTheme;
            }
        }

        return null;
    }

    public AppLockPatternThemeInfo getPatternThemeById(int themeId) {
        AppLockPatternThemeInfo tmpTheme = null;

        for (int i = 0; i < patternThemes.size(); i++) {
            tmpTheme = patternThemes.get(i);
            if (tmpTheme.themeId == themeId) {
                return tmpTheme;
            }
        }

        return null;
    }

    /**
     * Searches the copy made by the last call to getPatternThemeCache, so a theme saved after that
     * call is not found until the cache is rebuilt.
     */
    public AppLockPatternThemeInfo getPatternThemeFromCache(int themeId) {
        if (patternThemeCache != null) {
            for (int i = 0; i < patternThemeCache.size(); i++) {
                AppLockPatternThemeInfo theme = patternThemeCache.get(i);
                if (theme == null) return null;

                if (theme.themeId == themeId) {
                    return theme;
                }
            }
        } else {
            return null;
        }

        return null;
    }


    public String getWallpaperPath() {
        String wallpaperPath = ThemeCacheManager.getCacheDirectory() + "/wallpaper.jpg";
        File file = new File(wallpaperPath);

        if (file.exists()) {
            return wallpaperPath;
        } else {
            return "assets://theme_0/wallpaper.jpg";
        }
    }

    /**
     * Returns the in-memory bitmap while it is usable. After a restart or a recycle it reloads the
     * file that setWallpaper writes, and it returns null when that file is absent.
     */
    public static Bitmap getBlurredWallpaper() {
        if (blurredWallpaper != null && !blurredWallpaper.isRecycled())
            return blurredWallpaper;

        String filePath = ThemeCacheManager.getCacheDirectory() + "/wallpaper_blur.jpg";
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        blurredWallpaper = BitmapUtils.loadFile(filePath);
        return blurredWallpaper;
    }

    /**
     * After a short delay, loads the image at the given path, scales it down,
     * blurs it and stores the result as the blurred wallpaper that getBlurredWallpaper reads.
     *
     * @param path   file path or "assets://" path of the image
     * @param radius blur radius
     */
    public static void setWallpaper(final String path, final int radius) {
        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called on a thread that has one. The work then runs on that same thread 1500 ms later,
        // not in the background.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(path)) {
                    try {
                        Bitmap bitmap;
                        if (path.startsWith("assets://")) {
                            String assetPath = path.replace("assets://", "");
                            bitmap = BitmapUtils.loadAsset(LockerApplication.getInstance(), assetPath);
                        } else {
                            bitmap = BitmapUtils.loadFile(path);
                        }
                        if (bitmap != null) {
                            // Blurs a copy whose longer edge is at most 180 pixels. For example, a
                            // 1080x1920 image becomes 100x180.
                            int scaledHeight = 180;
                            Bitmap scaledBitmap = scaleBitmap(bitmap, scaledHeight);
                            int blurRadius = radius;

                            if (scaledBitmap != null) {
                                // The original is recycled only when scaling produced a separate
                                // bitmap. createScaledBitmap can hand back the source when the
                                // size is unchanged, and recycling it then would destroy the
                                // bitmap about to be blurred.
                                if (bitmap != null && bitmap != scaledBitmap && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }

                                // The result is assigned to the shared static field before saving,
                                // so getBlurredWallpaper returns it at once even if the write
                                // below fails.
                                blurredWallpaper = BlurUtils.blur(LockerApplication.getInstance(), scaledBitmap, blurRadius);

                                if (blurredWallpaper != null) {
                                    String filePath = ThemeCacheManager.getCacheDirectory()
                                            + "/wallpaper_blur" + ".jpg";
                                    File file = new File(filePath);
                                    try {
                                        FileOutputStream ostream = new FileOutputStream(file);
                                        // Writes PNG, a lossless format that ignores the quality
                                        // value of 100, to the path that getBlurredWallpaper reads
                                        // back. A failed write is only printed.
                                        blurredWallpaper.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                                        ostream.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.d("AppLockThemeManager", "AppLockThemeManager" + "setWallpaper error:" + e.toString());
                    }
                }
            }
        }, 1500);

    }

    // Scales the bitmap so its longer edge is at most maxEdge, with even width and height.
    private static Bitmap scaleBitmap(Bitmap bitmap, int maxEdge) {
        int maxW = 0;
        int maxH = 0;
        int cropWidth = 0;
        int cropHeight = 0;
        Bitmap scaledBitmap = null;

        if (bitmap == null) return null;

        cropWidth = bitmap.getWidth();
        cropHeight = bitmap.getHeight();
        LogUtils.d("AppLockThemeManager", "AppLockThemeManager" + "ori cropWidth:" + cropWidth + "ori cropHeight:" + cropHeight);

        // Only images whose longer edge exceeds maxEdge are resized, and n is width divided by
        // height. A 1080x720 landscape image gives n=1.5, a width of 180 and a height of
        // (int)(180/1.5)=120. A square image takes the else branch, so 500x500 becomes 180x180.
        if (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxEdge) {
            float n = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
            if (n > 1) {
                maxW = maxEdge;
                // In this branch the width exceeds maxEdge, so maxH comes out as maxEdge and the
                // height becomes maxEdge divided by n.
                maxH = cropWidth > maxW ? maxW : cropWidth;
                cropWidth = maxW;
                cropHeight = (int) (maxH / n);
            } else {
                maxH = maxEdge;
                // In this branch the height exceeds maxEdge, so maxW is maxEdge and the width is
                // maxEdge times n, truncated. For 720x1280, n=0.5625 and the width is (int)101.25
                // = 101.
                maxW = cropHeight > maxH ? maxH : cropHeight;
                cropHeight = maxH;
                cropWidth = (int) (maxW * n);
            }
        }
        // Each odd side is lowered by one, including on images that were not resized: 101x180
        // becomes 100x180, and a 151x99 image becomes 150x98.
        if (cropWidth % 2 != 0 || cropHeight % 2 != 0) {
            if(cropWidth %2 != 0) cropWidth -= 1;
            if(cropHeight %2 != 0) cropHeight -= 1;
        }
        // Passing true for the filter argument makes the downscale use bilinear filtering.
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, cropWidth, cropHeight, true);
        LogUtils.d("AppLockThemeManager", "AppLockThemeManager" + "cropWidth:" + cropWidth + "cropHeight:" + cropHeight);

        return scaledBitmap;
    }

    /**
     * Drops the singleton so the next getInstance rebuilds everything from disk; the static
     * blurred wallpaper survives.
     */
    public static void resetInstance() {
        if (instance != null) instance = null;
    }
}
