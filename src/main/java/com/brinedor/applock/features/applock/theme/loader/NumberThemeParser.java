/*
 * Turns number-pad lock themes from server JSON and disk JSON into AppLockNumThemeInfo objects. A
 * downloaded theme passes through loadThemeFromZip, saveThemeZip and checkZipEntries, then
 * loadThemeFromFile and parseThemeInfo read conf.json from the theme's folder under
 * ThemeCacheManager's cache directory. The folder name from AppLockNumThemeInfo.getFolderName must
 * match between unpacking and reading. parseThemeList instead maps one page of the server's theme
 * list and shrinks a caller-owned local list as it goes. Errors are logged or swallowed and show
 * up as null results or default field values, not as thrown exceptions.
 */
package com.brinedor.applock.features.applock.theme.loader;

import android.graphics.Color;
import android.graphics.RectF;
import android.util.Log;

import cn.trinea.android.common.util.JSONUtils;

import com.crashlytics.android.Crashlytics;
import com.brinedor.json.JsonUtils;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.model.AppLockNumThemeInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockNumberButtonInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockNumberIndicatorInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockNumberViewInfo;
import com.brinedor.comlib.util.ZipUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NumberThemeParser
{
    /**
     * Fills a fixed CMS list query, and the first argument goes into limit rather than a page
     * index, so buildListUrl(20, 40) asks for 20 themes after skipping 40.
     */
    public static String buildListUrl(int curPage, int skip)
    {
        String cmsUrl = "http://cdn.cmsapi.example";
        String url = cmsUrl + "/appLock/themes?type=number&limit=%s&skip=%s";
        return (String.format(url, curPage, skip));
    }

    /**
     * Returns the theme parsed from the unpacked conf.json, which is a new object and not tInfo.
     * It returns null when data is null or when saving or unpacking fails. tInfo is only read for
     * its themeId and must be non-null whenever data is.
     */
    public static AppLockNumThemeInfo loadThemeFromZip(byte[] data,
            AppLockNumThemeInfo tInfo)
    {
        AppLockNumThemeInfo themeInfo = null;
        boolean bok = false;
        if (data != null)
        {
            bok = saveThemeZip(data, tInfo);
        }
        if (bok)
        {

            // Must resolve to the same folder saveThemeZip unpacked into, since both paths are
            // built from the cache directory and getFolderName(themeId).
            String confpath = ThemeCacheManager.getCacheDirectory() + "/"
                    + AppLockNumThemeInfo.getFolderName(tInfo.themeId) + "/" + "conf.json";
            themeInfo = loadThemeFromFile(confpath);
        }

        return themeInfo;
    }

    /**
     * Yields null for a missing file, a read error, empty content or text that is not a JSON
     * object. Each of these failures is absorbed here, so callers only need to test for null.
     */
    public static AppLockNumThemeInfo loadThemeFromFile(String filePath)
    {
        AppLockNumThemeInfo themeInfo = null;
        File confFile = new File(filePath);
        if (confFile.exists())
        {
            String sjson = null;
            try
            {
                sjson = readFileToString(filePath);
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }

            JSONObject jinfo = null;
            if (sjson != null && sjson.length() > 0)
            {
                // Malformed JSON is dropped without logging and leaves jinfo null.
                try
                {
                    jinfo = new JSONObject(sjson);
                }
                catch (Exception e)
                {
                }
            }

            if (jinfo != null)
            {
                themeInfo = parseThemeInfo(jinfo);

            }
        }
        return themeInfo;
    }

    // Writes the downloaded zip into the theme folder and unpacks it there
    private static boolean saveThemeZip(byte[] data,
            AppLockNumThemeInfo tInfo)
    {

        // The archive is written next to the theme folder and unpacked into it; with cache
        // directory C and folder name F, the zip goes to C/F.zip and its contents to C/F.
        String zipTargetFolderPath = ThemeCacheManager.getCacheDirectory();
        String zipTargetFloder = AppLockNumThemeInfo.getFolderName(tInfo.themeId);
        String zipFilePath = zipTargetFolderPath + "/" + zipTargetFloder + ".zip";
        Log.v("TParseNumThemeInfoUtils", "TParseNumThemeInfoUtils zipFilePath:" + zipFilePath);

        File filefolder = new File(zipTargetFolderPath);
        if (!filefolder.exists())
        {
            filefolder.mkdirs();
        }

        File zipFile = new File(zipFilePath);
        // Only a failure to create a new file aborts here; a file already present is passed on to
        // the write below.
        if (!zipFile.exists())
        {
            try
            {
                zipFile.createNewFile();
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
                return false;
            }
        }

        // ZipUtil.zipDatatoFile reports success as a boolean. On false nothing is unpacked and
        // false is returned.
        boolean zipok = ZipUtil.zipDatatoFile(data, zipFilePath);
        Log.v("TParseNumThemeInfoUtils", "TParseNumThemeInfoUtils zipDatatoFile:" + zipok);

        if (zipok)
        {

            try
            {
                // Every entry is checked before any is unpacked, so one entry that resolves
                // outside the theme folder aborts the whole unpack with nothing extracted. Any
                // exception from either step turns the result into false.
                checkZipEntries(zipFile, zipTargetFolderPath + "/"
                        + zipTargetFloder);
                ZipUtil.upZipFile(zipFile, zipTargetFolderPath + "/"
                        + zipTargetFloder);
            }
            catch (Exception e)
            {
                zipok = false;
            }

            // The zip is deleted only after a successful unpack; after a failed check or unpack it
            // stays on disk.
            if (zipok)
            {
                if (zipFile.exists())
                {
                    zipFile.delete();
                }
            }
        }

        return zipok;
    }

    /**
     * Throws IOException if any entry, once resolved against targetFolder and canonicalized, lies
     * outside it, for example a name with ../ segments. Comparing against basePath plus the
     * separator matters: with base /c/t1, an entry resolving to /c/t10/x starts with /c/t1 but not
     * with /c/t1/, so it is rejected. An entry equal to basePath itself is allowed.
     */
    private static void checkZipEntries(File zipFile, String targetFolder) throws IOException
    {
        String basePath = new File(targetFolder).getCanonicalPath();
        ZipFile zf = new ZipFile(zipFile);
        try
        {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements())
            {
                ZipEntry entry = entries.nextElement();
                String entryPath = new File(targetFolder, entry.getName()).getCanonicalPath();
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator))
                {
                    throw new IOException("Invalid zip entry: " + entry.getName());
                }
            }
        }
        finally
        {
            // The ZipFile is closed whether the scan finishes or throws.
            zf.close();
        }
    }

    /**
     * A null argument still yields a new object with default fields, never null. The conf format
     * differs from the list format: the id is read from themeId here but from id in
     * parseThemeList.
     */
    public static AppLockNumThemeInfo parseThemeInfo(
            JSONObject jNumThemeInfoData)
    {
        AppLockNumThemeInfo numThemeInfo = new AppLockNumThemeInfo();
        if (jNumThemeInfoData != null)
        {
            numThemeInfo.fromType = JSONUtils.getInt(jNumThemeInfoData,
                    "fromType", 0);
            numThemeInfo.cateId = JSONUtils.getInt(jNumThemeInfoData,
                    "cateId", 0);
            numThemeInfo.themeId = JSONUtils.getInt(jNumThemeInfoData,
                    "themeId", 0);
            numThemeInfo.iconUrl = JSONUtils.getString(jNumThemeInfoData,
                    "iconUrl", "");
            numThemeInfo.zipUrl = JSONUtils.getString(jNumThemeInfoData,
                    "zipUrl", "");

            numThemeInfo.version = JSONUtils.getString(jNumThemeInfoData,
                    "version", "");

            numThemeInfo.bgImagePath = JSONUtils.getString(jNumThemeInfoData,
                    "bgImagePath", (String) null);

            numThemeInfo.numberInfo = parseNumberViewInfo(jNumThemeInfoData);

            // colorbg is only assigned when the key yields an object; otherwise the field keeps
            // the model's default.
            if (jNumThemeInfoData.has("colorbg"))
            {

                JSONObject jcolorbg = JSONUtils.getJSONObject(jNumThemeInfoData, "colorbg", (JSONObject) null);
                if (jcolorbg != null)
                {
                    numThemeInfo.colorbg = parseColor(jcolorbg);
                }

            }
            // foreMaskColor always ends up set: when the key is absent or yields no object it
            // falls back to fully transparent black, argb(0, 0, 0, 0).
            if (jNumThemeInfoData.has("foreMaskColor"))
            {

                JSONObject jforeMaskColor = JSONUtils.getJSONObject(jNumThemeInfoData, "foreMaskColor",
                        (JSONObject) null);

                if (jforeMaskColor != null)
                {
                    numThemeInfo.foreMaskColor = parseColor(jforeMaskColor);
                }
                else
                {
                    numThemeInfo.foreMaskColor = Color.argb(0, 0, 0, 0);
                }
            }
            else
            {
                numThemeInfo.foreMaskColor = Color.argb(0, 0, 0, 0);
            }

            // blur is left untouched when the key is absent. When the key is present, 18 is the
            // fallback handed to the reader.
            if (jNumThemeInfoData.has("blur"))
            {

                numThemeInfo.blur = JSONUtils.getInt(jNumThemeInfoData, "blur",
                        18);
            }

        }

        return numThemeInfo;
    }

    /**
     * Builds the number-pad layout from the theme's numberInfo object. Without that object the
     * result is an empty AppLockNumberViewInfo whose lists and colors are never assigned here.
     * Array order is kept, so the n-th numberInfos entry becomes the n-th button.
     */
    private static AppLockNumberViewInfo parseNumberViewInfo(JSONObject jtheme)
    {
        JSONObject jnumberInfo = JSONUtils.getJSONObject(jtheme, "numberInfo", (JSONObject) null);
        AppLockNumberViewInfo numberInfo = new AppLockNumberViewInfo();

        if (jnumberInfo != null)
        {
            JSONArray jArrayIndicatorInfos = JSONUtils.getJSONArray(jnumberInfo, "indicatorInfos",
                    new JSONArray());

            ArrayList<AppLockNumberIndicatorInfo> indicatorInfos = new ArrayList<AppLockNumberIndicatorInfo>();

            for (int i = 0; i < jArrayIndicatorInfos.length(); i++)
            {
                JSONObject jindicator;
                try
                {
                    jindicator = (JSONObject) jArrayIndicatorInfos.get(i);
                    AppLockNumberIndicatorInfo indicatorInfo = new AppLockNumberIndicatorInfo();

                    // The theme id comes from the root object, not the indicator entry, so every
                    // indicator of a theme shares it.
                    indicatorInfo.themeid = JSONUtils.getInt(jtheme, "themeId", 0);
                    indicatorInfo.defaultColor = parseColor(JSONUtils.getJSONObject(jindicator, "defaultColor", (JSONObject) null));
                    indicatorInfo.isColorFilter = JSONUtils.getBoolean(jindicator, "isColorFilter", (Boolean) false);
                    indicatorInfo.defaultbgfilePath = JSONUtils.getString(jindicator, "defaultbgfilePath", "");
                    indicatorInfo.selectedbgfilePath = JSONUtils.getString(jindicator, "selectedbgfilePath", "");
                    indicatorInfos.add(indicatorInfo);
                }
                catch (JSONException e)
                {
                    // An entry that cannot be read is logged and skipped, so the resulting list
                    // may be shorter than the JSON array.
                    e.printStackTrace();
                }
            }

            numberInfo.indicatorInfos = indicatorInfos;

            JSONArray jArrayNumberInfos = JSONUtils.getJSONArray(jnumberInfo, "numberInfos", new JSONArray());

            ArrayList<AppLockNumberButtonInfo> buttonInfos = new ArrayList<AppLockNumberButtonInfo>();
            for (int i = 0; i < jArrayNumberInfos.length(); i++)
            {
                JSONObject jNumInfo;
                try
                {
                    jNumInfo = (JSONObject) jArrayNumberInfos.get(i);
                    AppLockNumberButtonInfo buttonInfo = new AppLockNumberButtonInfo();

                    buttonInfo.themeid = JSONUtils.getInt(jtheme, "themeId", 0);
                    buttonInfo.textColor = parseColor(JSONUtils.getJSONObject(jNumInfo, "textColor", (JSONObject) null));
                    // A missing size or scale comes back as 0.0 and is cast down to float.
                    buttonInfo.textSize = (float) JSONUtils.getDouble(jNumInfo, "textSize", 0.0);
                    buttonInfo.textValue = JSONUtils.getString(jNumInfo, "textValue", "");
                    buttonInfo.textFontPath = JSONUtils.getString(jNumInfo, "textFontPath", "");
                    buttonInfo.defaultbgfilePath = JSONUtils.getString(jNumInfo, "defaultbgfilePath", "");

                    buttonInfo.selectedbgfilePath = JSONUtils.getString(jNumInfo, "selectedbgfilePath", "");

                    buttonInfo.isDrawText = JSONUtils.getBoolean(jNumInfo, "isDrawText", (Boolean) false);
                    buttonInfo.scaleValue = (float) JSONUtils.getDouble(jNumInfo, "scaleValue", 0.0);

                    buttonInfo.isColorFilter = JSONUtils.getBoolean(jNumInfo, "isColorFilter", (Boolean) false);
                    buttonInfos.add(buttonInfo);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            numberInfo.numberInfos = buttonInfos;
            // A missing color object becomes transparent black through parseColor. A missing or
            // zero-sized cancelFrame leaves cancelBtnframe null.
            numberInfo.tipTextColor = parseColor(JSONUtils.getJSONObject(jnumberInfo, "tipTextColor", (JSONObject) null));
            numberInfo.cancelTextColor = parseColor(JSONUtils.getJSONObject(jnumberInfo, "cancelTextColor", (JSONObject) null));
            numberInfo.cancelBtnframe = parseRect(JSONUtils.getJSONObject(jnumberInfo, "cancelFrame", (JSONObject) null));

            numberInfo.cancelNormalfilePath = JSONUtils.getString(jnumberInfo, "cancelNormalfilePath", (String) null);
            numberInfo.cancelPressfilePath = JSONUtils.getString(jnumberInfo, "cancelPressfilePath", (String) null);

        }
        return numberInfo;
    }

    /**
     * Reads float channels R, G, B and alpha, truncates each to int and packs them with
     * Color.argb. For example, R 255.0, G 128.9, B 0 and alpha 255 give opaque (255, 128, 0). A
     * null object gives 0 for all four channels, which is fully transparent black. Keys are read
     * in the order R, G, B, alpha, so if G is missing, R keeps its value and the rest stay 0.
     */
    private static int parseColor(JSONObject jcolor)
    {
        float r = 0, g = 0, b = 0, alpha = 0;
        if (jcolor != null)
        {
            try
            {
                r = JsonUtils.getFloat(jcolor, "R");
                g = JsonUtils.getFloat(jcolor, "G");
                b = JsonUtils.getFloat(jcolor, "B");
                alpha = JsonUtils.getFloat(jcolor, "alpha");

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return Color.argb((int) alpha, (int) r, (int) g, (int) b);
    }

    /**
     * Concatenates the file's lines without their line breaks, so text spanning lines is joined
     * directly, and an empty file gives an empty string. Errors from opening or reading the file
     * propagate as IOException.
     */
    public static String readFileToString(String filePath) throws IOException
    {
        String fileContent = "";
        FileReader reader = new FileReader(filePath);
        BufferedReader br = new BufferedReader(reader);
        StringBuffer sbf = new StringBuffer();
        String line = null;

        try
        {
            while ((line = br.readLine()) != null)
            {
                sbf.append(line);
            }
        }
        finally
        {
            // Closing the BufferedReader also closes the wrapped FileReader, so the second close
            // repeats it.
            br.close();
            reader.close();
        }

        fileContent = sbf.toString();

        return fileContent;
    }

    // Returns null when the frame is missing or has no width or height
    private static RectF parseRect(JSONObject jRect)
    {
        RectF frame = null;
        float x, y, w, h;
        x = 0;
        y = 0;
        w = 0;
        h = 0;
        if (jRect != null)
        {
            try
            {
                x = JsonUtils.getFloat(jRect, "x");
                y = JsonUtils.getFloat(jRect, "y");
                w = JsonUtils.getFloat(jRect, "w");
                h = JsonUtils.getFloat(jRect, "h");

            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A read failure is logged and reported to Crashlytics. Fields read before the
                // failure keep their values, so losing h after w was read still yields null below.
                Crashlytics.logException(e);
            }

        }
        // Only a zero width or height is rejected, so negative sizes still produce a rect. x, y, w
        // and h become left, top, right and bottom: x 10, y 20, w 100, h 50 gives RectF(10, 20,
        // 110, 70).
        if (w != 0 && h != 0)
        {
            frame = new RectF(x, y, x + w, y + h);
        }

        return frame;
    }

    /**
     * Removes at most the first theme with a matching id; a null list is ignored.
     */
    public static void removeTheme(ArrayList<AppLockNumThemeInfo> numAvThemeInfos, int themeId)
    {
        if (numAvThemeInfos != null)
        {
            Iterator<AppLockNumThemeInfo> it = numAvThemeInfos.iterator();
            while (it.hasNext())
            {
                AppLockNumThemeInfo themeInfo = it.next();
                if (themeInfo.themeId == themeId)
                {
                    // Removing through the list instead of through the iterator only works because
                    // the loop breaks right away; iterating further would raise
                    // ConcurrentModificationException.
                    numAvThemeInfos.remove(themeInfo);
                    break;
                }
            }
        }

    }

    /**
     * Linear scan for any entry with the id; a null list counts as not containing it.
     */
    public static boolean containsTheme(ArrayList<AppLockNumThemeInfo> avThemeInfos, int themeId)
    {
        boolean bc = false;
        if (avThemeInfos != null)
        {
            Iterator<AppLockNumThemeInfo> it = avThemeInfos.iterator();
            while (it.hasNext())
            {
                AppLockNumThemeInfo themeInfo = it.next();
                if (themeInfo.themeId == themeId)
                {
                    bc = true;
                    break;
                }
            }
        }

        return bc;

    }

    // Themes already known locally are taken from the manager and dropped from the local list
    public static ArrayList<AppLockNumThemeInfo> parseThemeList(ArrayList<AppLockNumThemeInfo> localThemeInfos, JSONObject jroot)
    {
        // Stays null when data is missing, empty or holds no object entries, so callers must tell
        // null apart from an empty page.
        ArrayList<AppLockNumThemeInfo> netNumAppThemes = null;

        try
        {
            // Any exception aborts the loop, and the themes gathered before it are still returned.
            JSONArray jarray = JsonUtils.getJSONArray(jroot, "data");
            if (jarray != null && jarray.length() > 0)
            {
                for (int i = 0; i < jarray.length(); i++)
                {
                    JSONObject jTheme = JsonUtils.getJSONObject(jarray, i);
                    if (jTheme != null)
                    {
                        if (netNumAppThemes == null)
                        {
                            netNumAppThemes = new ArrayList<AppLockNumThemeInfo>();
                        }
                        // Server list entries carry their id under id, unlike the themeId key used
                        // in conf.json.
                        int themeId = JsonUtils.getInt(jTheme, "id");
                        // A theme found in the local list is replaced by the ThemeManager's
                        // instance and removed from localThemeInfos. After the call, that list
                        // holds only the local themes this page did not mention, and the caller's
                        // list is changed in place.
                        if (containsTheme(localThemeInfos, themeId))
                        {
                            AppLockNumThemeInfo numThemeInfo = ThemeManager.getInstance().getNumThemeById(themeId);
                            removeTheme(localThemeInfos, themeId);
                            netNumAppThemes.add(numThemeInfo);

                        }
                        else
                        {
                            AppLockNumThemeInfo numThemeInfo = new AppLockNumThemeInfo();
                            // A fresh server theme always gets fromType 0, and cateId is 1 unless
                            // the entry supplies one.
                            numThemeInfo.fromType = 0;
                            numThemeInfo.cateId = JSONUtils.getInt(jTheme, "cateId", 1);
                            numThemeInfo.themeId = themeId;

                            numThemeInfo.pkg = JSONUtils.getString(jTheme, "package", "");
                            numThemeInfo.title = JSONUtils.getString(jTheme, "title", "");
                            numThemeInfo.description = JSONUtils.getString(jTheme, "description", "");

                            // The icon URL is not read from the entry but built from the id, so id
                            // 42 yields a path ending in theme_42_icon.jpg.
                            numThemeInfo.iconUrl = "http://cdn.dl.example/applocker/theme/icon/theme_" + numThemeInfo.themeId + "_icon.jpg";

                            numThemeInfo.zipUrl = JSONUtils.getString(jTheme, "zipUrl", "");
                            numThemeInfo.downloadUrl = JSONUtils.getString(jTheme, "downloadUrl", "");

                            numThemeInfo.isNew = JSONUtils.getInt(jTheme, "isNew", 0);
                            numThemeInfo.isHot = JSONUtils.getInt(jTheme, "isHot", 0);
                            netNumAppThemes.add(numThemeInfo);
                        }
                    }

                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return netNumAppThemes;
    }
}
