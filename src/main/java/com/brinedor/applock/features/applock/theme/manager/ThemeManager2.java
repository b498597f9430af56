/*
 * Keeps two theme lists. The first, themes, is restored at construction from a Gson JSON string
 * cached under the key kMyInfoFileName in the ThemeCacheManager directory. The second,
 * defaultThemes, holds the eight built-in themes from DefaultThemes. The constructor restores the
 * cache first, falls back to an empty list when nothing usable is read, and then adds the
 * defaults. Each lookup searches one list: hasThemeId and findThemeById search only the restored
 * list, and hasDefaultThemeId searches only the defaults.
 */
package com.brinedor.applock.features.applock.theme.manager;

import android.util.Log;

import com.brinedor.applock.features.applock.theme.serializer.StringSerializer;
import com.brinedor.applock.features.applock.theme.loader.ThemeCacheManager;
import com.brinedor.applock.features.applock.theme.model.ThemeInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager2 {
    private static volatile ThemeManager2 instance = null;

    private ArrayList<ThemeInfo> themes = null;
    private ArrayList<ThemeInfo> defaultThemes = null;

    /**
     * Returns the live list, so any change a caller makes is seen by every later lookup.
     */
    public ArrayList<ThemeInfo> getThemes() {
        return themes;
    }

    public ThemeManager2(){
        themes = new ArrayList<ThemeInfo>();
        defaultThemes = new ArrayList<ThemeInfo>();
        loadArchivedThemes();
        // Gson returns null for an empty JSON string, which would leave themes null at this point.
        if (themes == null) {
            themes = new ArrayList<ThemeInfo>();
        }
        loadDefaultThemes();
    }

    private void loadArchivedThemes(){
        Object obj = null;
        obj = deserializeCache("kMyInfoFileName");
        if (obj != null) {
            String cacheString = (String)obj;
            try {
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<List<ThemeInfo>>(){}.getType();
                // Gson builds an ArrayList for a List type token, which is why this cast holds. On
                // a syntax error, the empty list set by the constructor stays in place.
                themes = (ArrayList<ThemeInfo>) gson.fromJson(cacheString, type);
                if(themes != null){
                    Log.v("CallThemeManager", "CallThemeManagerunArchiveMagThemeInfos size:" + themes.size());
                }
            } catch (JsonSyntaxException e) {
                Log.v("CallThemeManager", "CallThemeManagerunarchive error:" + e.toString());
            }
        }
    }

    /**
     * Returns null for an empty key, a missing theme directory, a read that throws, or a read that
     * finds nothing, and callers cannot tell these cases apart.
     */
    private Object deserializeCache(String cacheFileKey) {
        if (cacheFileKey == null || cacheFileKey.length() == 0)
            return null;
        Object unCachedObj = null;
        try {
            if(ThemeCacheManager.getThemeDirectory() != null){
                unCachedObj = ThemeCacheManager.getThemeDirectory().deserialize(cacheFileKey, new StringSerializer());
            }
        } catch (Exception e) {
            Log.v("CallThemeManager", "CallThemeManagerdeserializeAblumCacheObject error:" + e.toString());
        }
        if (unCachedObj != null){
            return unCachedObj;
        }
        Log.v("CallThemeManager", "CallThemeManagerdeserializeAblumCacheObject is null");
        return null;
    }

    public static ThemeManager2 getInstance(){
        if(instance==null) {
            synchronized (ThemeManager2.class){
                if(instance==null){
                    instance = new ThemeManager2();
                }
            }
        }
        return instance;
    }

    /**
     * defaultThemes keeps this insertion order: 0, 4, 8, then 1, 2, 5, 6, 7.
     */
    private void loadDefaultThemes() {
        defaultThemes.add(DefaultThemes.createTheme0());
        defaultThemes.add(DefaultThemes.createTheme4());
        defaultThemes.add(DefaultThemes.createTheme8());
        defaultThemes.add(DefaultThemes.createTheme1());
        defaultThemes.add(DefaultThemes.createTheme2());
        defaultThemes.add(DefaultThemes.createTheme5());
        defaultThemes.add(DefaultThemes.createTheme6());
        defaultThemes.add(DefaultThemes.createTheme7());
    }

    public boolean hasThemeId(int themeId) {
        boolean ret = false;
        for (int i=0; i<themes.size(); ++i) {
            if (themes.get(i).themeId == themeId) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public boolean hasDefaultThemeId(int themeId) {
        boolean ret = false;
        for (int i=0; i<defaultThemes.size(); ++i) {
            if (defaultThemes.get(i).themeId == themeId) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns the first restored theme with that id, or null if there is none. A default theme is
     * never found here.
     */
    public ThemeInfo findThemeById(int themeId) {
        for (int i=0; i<themes.size(); ++i) {
            ThemeInfo info = themes.get(i);
            if (info.themeId == themeId)
                return info;
        }
        return null;
    }
}
