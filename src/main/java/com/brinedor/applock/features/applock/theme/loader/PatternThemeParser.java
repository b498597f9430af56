/*
 * Parses pattern-lock themes the same way NumberThemeParser handles number themes, producing
 * AppLockPatternThemeInfo objects and reusing its readFileToString. A download goes through
 * loadThemeFromZip, saveThemeZip and checkZipEntries. Then loadThemeFromFile and parseThemeInfo
 * read conf.json from the folder named by AppLockPatternThemeInfo.getFolderName under
 * ThemeCacheManager's cache directory. parseThemeList turns one page of the server list into theme
 * objects while shrinking the caller's local list. Failures end in null results or default values
 * instead of thrown exceptions.
 */
package com.brinedor.applock.features.applock.theme.loader;

import android.graphics.Color;
import android.util.Log;

import cn.trinea.android.common.util.JSONUtils;

import com.brinedor.json.JsonUtils;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.model.AppLockPatternThemeInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockPatternViewInfo;
import com.brinedor.comlib.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatternThemeParser
{

    /**
     * Same query as the number variant but with type=pattern; buildListUrl(10, 0) asks for the
     * first 10 pattern themes.
     */
    public static String buildListUrl(int curPage, int skip)
    {
        String cmsUrl = "http://cdn.cmsapi.example";
        String url = cmsUrl + "/appLock/themes?type=pattern&limit=%s&skip=%s";
        return (String.format(url, curPage, skip));
    }

    /**
     * Returns a newly parsed theme rather than tInfo, or null when data is null or saving fails.
     * tInfo must be non-null whenever data is, since its themeId names the folder.
     */
    public static AppLockPatternThemeInfo loadThemeFromZip(byte[] data,
            AppLockPatternThemeInfo tInfo)
    {
        AppLockPatternThemeInfo themeInfo = null;
        boolean bok = false;
        if (data != null)
        {
            bok = saveThemeZip(data, tInfo);
        }
        if (bok)
        {

            // This path has to match the folder saveThemeZip unpacks into; both are derived from
            // getFolderName(themeId).
            String confpath = ThemeCacheManager.getCacheDirectory() + "/"
                    + AppLockPatternThemeInfo.getFolderName(tInfo.themeId) + "/" + "conf.json";
            themeInfo = loadThemeFromFile(confpath);
        }

        return themeInfo;
    }

    /**
     * Returns null for a missing file, an unreadable or empty file, or text that is not a JSON
     * object. JSON errors are swallowed without a log.
     */
    public static AppLockPatternThemeInfo loadThemeFromFile(String filePath)
    {
        AppLockPatternThemeInfo themeInfo = null;
        File confFile = new File(filePath);
        if (confFile.exists())
        {
            String sjson = null;
            try
            {
                sjson = NumberThemeParser.readFileToString(filePath);
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }

            JSONObject jinfo = null;
            if (sjson != null && sjson.length() > 0)
            {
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
            AppLockPatternThemeInfo tInfo)
    {

        String zipTargetFolderPath = ThemeCacheManager.getCacheDirectory();
        String zipTargetFloder = AppLockPatternThemeInfo.getFolderName(tInfo.themeId);
        // With cache directory C and folder name F, the archive goes to C/F.zip and unpacks into
        // C/F.
        String zipFilePath = zipTargetFolderPath + "/" + zipTargetFloder + ".zip";
        Log.v("TParsePatternThemeInfoUtils", "TParsePatternThemeInfoUtils zipFilePath:" + zipFilePath);

        File filefolder = new File(zipTargetFolderPath);
        if (!filefolder.exists())
        {
            filefolder.mkdirs();
        }

        File zipFile = new File(zipFilePath);
        // Only a failure to create a new file aborts; a file already present goes on to the write
        // below.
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

        // On a false result nothing is unpacked and false is returned.
        boolean zipok = ZipUtil.zipDatatoFile(data, zipFilePath);
        Log.v("TParsePatternThemeInfoUtils", "TParsePatternThemeInfoUtils zipDatatoFile:" + zipok);

        if (zipok)
        {

            try
            {
                // All entries are validated before unpacking starts, so a single entry resolving
                // outside the target aborts with nothing extracted. Either step throwing makes the
                // result false.
                checkZipEntries(zipFile, zipTargetFolderPath + "/"
                        + zipTargetFloder);
                ZipUtil.upZipFile(zipFile, zipTargetFolderPath + "/"
                        + zipTargetFloder);
            }
            catch (Exception e)
            {
                zipok = false;
            }

            // Only a successful unpack deletes the archive; on failure the zip file remains.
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
     * Canonicalizes each entry against targetFolder and throws IOException for any entry that
     * lands outside it. Requiring basePath plus the separator stops a sibling like /c/t10/x from
     * passing as a child of /c/t1. The ZipFile is closed in every case.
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
            zf.close();
        }
    }

    /**
     * Never returns null; a null argument gives a default-filled object. foreMaskColor is set to
     * transparent black when it is absent or yields no object. colorbg and blur are only touched
     * when their keys are present, and blur uses 18 as the reader's fallback.
     */
    public static AppLockPatternThemeInfo parseThemeInfo(JSONObject jPatternTheme)
    {
        AppLockPatternThemeInfo themeInfo = new AppLockPatternThemeInfo();
        if (jPatternTheme != null)
        {
            themeInfo.fromType = JSONUtils.getInt(jPatternTheme,
                    "fromType", 0);
            themeInfo.cateId = JSONUtils.getInt(jPatternTheme,
                    "cateId", 0);
            themeInfo.themeId = JSONUtils.getInt(jPatternTheme,
                    "themeId", 0);
            themeInfo.iconUrl = JSONUtils.getString(jPatternTheme,
                    "iconUrl", "");
            themeInfo.zipUrl = JSONUtils.getString(jPatternTheme,
                    "zipUrl", "");

            themeInfo.version = JSONUtils.getString(jPatternTheme,
                    "version", "");

            themeInfo.bgImagePath = JSONUtils.getString(jPatternTheme,
                    "bgImagePath", (String) null);

            // patternInfo may be null here, because no numberInfo section means no view info.
            themeInfo.patternInfo = parsePatternViewInfo(jPatternTheme);

            if (jPatternTheme.has("colorbg"))
            {

                JSONObject jcolorbg = JSONUtils.getJSONObject(jPatternTheme, "colorbg", (JSONObject) null);
                if (jcolorbg != null)
                {
                    themeInfo.colorbg = parseColor(jcolorbg);
                }

            }
            if (jPatternTheme.has("foreMaskColor"))
            {

                JSONObject jforeMaskColor = JSONUtils.getJSONObject(jPatternTheme, "foreMaskColor",
                        (JSONObject) null);

                if (jforeMaskColor != null)
                {
                    themeInfo.foreMaskColor = parseColor(jforeMaskColor);
                }
                else
                {
                    themeInfo.foreMaskColor = Color.argb(0, 0, 0, 0);
                }
            }
            else
            {
                themeInfo.foreMaskColor = Color.argb(0, 0, 0, 0);
            }

            if (jPatternTheme.has("blur"))
            {

                themeInfo.blur = JSONUtils.getInt(jPatternTheme, "blur",
                        18);
            }

        }

        return themeInfo;
    }

    // Returns null when the theme has no "numberInfo" section
    private static AppLockPatternViewInfo parsePatternViewInfo(JSONObject jPatternTheme)
    {
        JSONObject jnumberInfo = JSONUtils.getJSONObject(jPatternTheme, "numberInfo", (JSONObject) null);
        // The theme id is read from the root even when numberInfo is missing, but it is only
        // stored when numberInfo is present.
        int themeid = JSONUtils.getInt(jPatternTheme, "themeId", 0);
        AppLockPatternViewInfo patternInfo = null;
        if (jnumberInfo != null)
        {
            patternInfo = new AppLockPatternViewInfo();
            patternInfo.themeId = themeid;
            // tipTextColor, drawlineColor and drawLineSize are read from the theme root, while
            // cancelTextColor and the two background paths come from numberInfo. An absent color
            // becomes transparent black, and the line size defaults to 10.
            patternInfo.tipTextColor = parseColor(JSONUtils.getJSONObject(jPatternTheme,
                    "tipTextColor", (JSONObject) null));
            patternInfo.cancelTextColor = parseColor(JSONUtils.getJSONObject(jnumberInfo,
                    "cancelTextColor", (JSONObject) null));

            patternInfo.drawLineColor = parseColor(JSONUtils.getJSONObject(jPatternTheme,
                    "drawlineColor", (JSONObject) null));
            patternInfo.drawLineSize = JSONUtils.getInt(jPatternTheme,
                    "drawLineSize", 10);

            patternInfo.defaultbgfilePath = JSONUtils.getString(jnumberInfo, "defaultbgfilePath", "");
            patternInfo.selectedbgfilePath = JSONUtils.getString(jnumberInfo, "selectedbgfilePath", "");

        }
        return patternInfo;
    }

    /**
     * Truncates the float channels R, G, B and alpha to ints and packs them with Color.argb. For
     * example, alpha 255, R 0.9, G 200 and B 255 give (255, 0, 200, 255). A null object yields
     * transparent black, and channels read before a missing key keep their values.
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
     * Removes the first theme with the given id; a null list is a no-op.
     */
    public static void removeTheme(ArrayList<AppLockPatternThemeInfo> patternAvThemeInfos, int themeId)
    {
        if (patternAvThemeInfos != null)
        {
            Iterator<AppLockPatternThemeInfo> it = patternAvThemeInfos.iterator();
            while (it.hasNext())
            {
                AppLockPatternThemeInfo themeInfo = it.next();
                if (themeInfo.themeId == themeId)
                {
                    // The immediate break is what keeps this direct list removal from triggering
                    // the iterator's ConcurrentModificationException.
                    patternAvThemeInfos.remove(themeInfo);
                    break;
                }
            }
        }

    }

    /**
     * Scans in order and reports whether any entry has the id; a null list yields false.
     */
    public static boolean containsTheme(ArrayList<AppLockPatternThemeInfo> patternAvThemeInfos, int themeId)
    {
        boolean bc = false;
        if (patternAvThemeInfos != null)
        {
            Iterator<AppLockPatternThemeInfo> it = patternAvThemeInfos.iterator();
            while (it.hasNext())
            {
                AppLockPatternThemeInfo themeInfo = it.next();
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
    public static ArrayList<AppLockPatternThemeInfo> parseThemeList(ArrayList<AppLockPatternThemeInfo> localThemeInfos, JSONObject jroot)
    {
        // Null when data is absent, empty or holds no object entries, rather than an empty list.
        ArrayList<AppLockPatternThemeInfo> netPatternAppThemes = null;

        try
        {
            // The try covers the whole loop, so a failure part way through logs a warning and
            // returns the themes built up to that point.
            JSONArray jarray = JsonUtils.getJSONArray(jroot, "data");
            if (jarray != null && jarray.length() > 0)
            {
                for (int i = 0; i < jarray.length(); i++)
                {
                    JSONObject jTheme = JsonUtils.getJSONObject(jarray, i);
                    if (jTheme != null)
                    {
                        if (netPatternAppThemes == null)
                        {
                            netPatternAppThemes = new ArrayList<AppLockPatternThemeInfo>();
                        }

                        // List entries use the id key rather than themeId.
                        int themeId = JsonUtils.getInt(jTheme, "id");
                        // Known themes come from ThemeManager and are removed from
                        // localThemeInfos, which leaves the caller's list with only the local
                        // themes this page did not include.
                        if (containsTheme(localThemeInfos, themeId))
                        {
                            AppLockPatternThemeInfo patternThemeInfo = ThemeManager.getInstance().getPatternThemeById(themeId);
                            removeTheme(localThemeInfos, themeId);
                            netPatternAppThemes.add(patternThemeInfo);
                        }
                        else
                        {
                            AppLockPatternThemeInfo patternThemeInfo = new AppLockPatternThemeInfo();
                            // A new server entry always gets fromType 0, and cateId defaults to 1.
                            patternThemeInfo.fromType = 0;
                            patternThemeInfo.cateId = JSONUtils.getInt(jTheme, "cateId", 1);
                            patternThemeInfo.themeId = themeId;
                            patternThemeInfo.pkg = JSONUtils.getString(jTheme, "package", "");
                            patternThemeInfo.title = JSONUtils.getString(jTheme, "title", "");
                            patternThemeInfo.description = JSONUtils.getString(jTheme, "description", "");

                            // The icon URL is derived from the id rather than read from the entry,
                            // so id 7 gives a path ending in theme_7_icon.jpg.
                            patternThemeInfo.iconUrl = "http://cdn.dl.example/applocker/theme/icon/theme_" + patternThemeInfo.themeId + "_icon.jpg";

                            patternThemeInfo.zipUrl = JSONUtils.getString(jTheme, "zipUrl", "");
                            patternThemeInfo.downloadUrl = JSONUtils.getString(jTheme, "downloadUrl", "");

                            patternThemeInfo.isNew = JSONUtils.getInt(jTheme, "isNew", 0);
                            patternThemeInfo.isHot = JSONUtils.getInt(jTheme, "isHot", 0);
                            netPatternAppThemes.add(patternThemeInfo);
                        }
                    }

                }
            }
        }
        catch (Exception e)
        {
            Log.w("TParsePatternThemeInfoUtils", "parseThemeList failed", e);
        }

        return netPatternAppThemes;
    }
}
