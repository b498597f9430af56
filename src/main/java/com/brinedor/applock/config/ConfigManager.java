/*
 * Keeps the app-lock configuration, built from a cached JSON string and refreshed over HTTP.
 * loadConfig first parses the copy stored in preferences so a config is at hand right away. It
 * then requests a fresh copy from a URL chosen by country code. A good response replaces the held
 * config and is written back to the cache with a timestamp, which a later loadConfig checks.
 * parseConfig turns the JSON into an AppLockConfigInfo, filling a default for each absent key. An
 * optional callback hears each result.
 */
package com.brinedor.applock.config;

import android.text.TextUtils;

import com.brinedor.json.JsonUtils;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.model.AppLockConfigInfo;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.comlib.TCommUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cn.trinea.android.common.util.JSONUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {

    /**
     * success is true with a config; _rawJson is null when the config came from the cache and is
     * the response when it came from the network. On failure both objects are null. A 200 response
     * that fails to parse triggers no call at all.
     */
    public interface ConfigCallback {
        void onConfigResult(boolean success, AppLockConfigInfo config, JSONObject _rawJson);
    }

    /**
     * Null until a parse succeeds; written from both the cache path and the HTTP callback.
     */
    private AppLockConfigInfo config;
    /**
     * Checked for null before each call.
     */
    private ConfigCallback callback;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile ConfigManager instance = null;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }


    /**
     * Called from getInstance; here config is still null, so loadConfig cannot return early and
     * the HTTP request is always issued. Calling the constructor directly creates a separate
     * instance and another fetch.
     */
    public ConfigManager() {
        loadConfig();
    }

    /**
     * May be null before the first successful parse; the network update arrives later,
     * asynchronously.
     */
    public AppLockConfigInfo getConfig() {
        return config;
    }

    public void loadConfig() {
        // Returns early only when AppUtils.isWithinInterval answers true for the last-fetch time
        // with 30 and a config is already held. Otherwise the cache is parsed again and a new
        // request goes out.
        boolean isTimeExpired = AppUtils.isWithinInterval(AppConstants.getLastTimeConfigJson,30,null);
        if (isTimeExpired && (null != config)) {
            return;
        }
        // The empty default means no cache, and parsing is skipped.
        String cacheCfg = PrefUtils.getString(AppConstants.configJson, "");
        JSONObject jsonObject = null;
        // A cache that fails to parse is ignored, leaving jsonObject null, so it behaves like
        // having no cache.
        try {
            if (!TextUtils.isEmpty(cacheCfg)) {
                jsonObject = new JSONObject(cacheCfg);
            }
        } catch (Throwable e) {
        }
        if (null != jsonObject) {
            // parseConfig can return null, for example for a cached status other than 1, and that
            // null replaces any config held before.
            config = parseConfig(jsonObject);
            if (null != config && null != callback) {
                callback.onConfigResult(true, config, null);
            }
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // A new client is built for each call; the connect timeout is 20000 ms.
        client.setConnectTimeout(20000);

        client.get(buildConfigUrl(), null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Only status 200 with a body that parses (status 1 with data) is applied; any
                // other answer keeps the config and the cache.
                final AppLockConfigInfo localConfig = statusCode == 200 && null != response ? parseConfig(response) : null;
                // The cache and timestamp are written only after a successful parse, so the stored
                // string always holds status 1 with data.
                if (null != localConfig) {
                    config = localConfig;
                    try {
                        PrefUtils.putString(AppConstants.configJson, response.toString());
                        // This timestamp is the one the interval check reads on the next
                        // loadConfig; a failing preference write is swallowed after config has
                        // already been updated.
                        PrefUtils.putLong(AppConstants.getLastTimeConfigJson,Calendar.getInstance().getTimeInMillis());
                    }catch (Throwable e){}

                    if (null != callback) {
                        callback.onConfigResult(true, localConfig, response);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (null != callback){
                    callback.onConfigResult(false, null, null);
                }
            }
        });

    }

    public String buildConfigUrl() {
        //cn
        String temp = "https://%s/applocker/config.json";
        String str = TCommUtil.getCountryCode();
        boolean isChina = str.equalsIgnoreCase("CN");

        String domain = "dl.config-global.example";
        if(isChina){
            domain = "dl.config-cn.example";
        }

        // The cdn. prefix is added to both domains.
        domain = "cdn."+domain;
        String url = String.format(temp,domain);
        return  url;
    }

    /**
     * Returns null when status is not exactly 1 or data is missing. If a read below throws, null
     * is returned.
     */
    public AppLockConfigInfo parseConfig( JSONObject jsonObject) {
        AppLockConfigInfo ret = null;
        try{
            // status and a_wall_cache_time are read with JsonUtils, which takes no default; every
            // other field goes through JSONUtils with an explicit default.
            int status = JsonUtils.getInt(jsonObject,"status");
            if (status != 1) {
                return null;
            }
            JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
            if (null == data) {
                return null;
            }
            ret = new AppLockConfigInfo();
            ArrayList<String> countrys = new ArrayList<String>();
            int a_wall_cache_time = JsonUtils.getInt(data, "a_wall_cache_time");
            String latest_version = JSONUtils.getString(data, "latest_version", "");
            // A missing countrys array becomes an empty list. An element that is not an object
            // makes the cast throw, so the whole parse returns null. An object without country
            // adds an empty string.
            JSONArray jsonArray  = JSONUtils.getJSONArray(data, "countrys", new JSONArray());
            for(int j = 0; j < jsonArray.length(); j++) {
                JSONObject singleCountry = (JSONObject)jsonArray.get(j);
                String tempStr = JSONUtils.getString(singleCountry, "country", "");
                countrys.add(tempStr);
            }
            //解析
            int show_fb_num = JSONUtils.getInt(data,"show_fb_num",5);
            int a_home_cache_time = JSONUtils.getInt(data,"a_home_cache_time",30);
            int a_theme_list_cache_time = JSONUtils.getInt(data,"a_theme_list_cache_time",30);
            int a_baidu_cache_time = JSONUtils.getInt(data,"a_baidu_cache_time",30);
            int gift_number = JSONUtils.getInt(data,"gift_number",-1);
            int theme_number = JSONUtils.getInt(data,"theme_number",-1);
            int a_fbcg_cacge_time = JSONUtils.getInt(data,"a_fbcg_cacge_time",10);
            int a_bdcg_cacge_time = JSONUtils.getInt(data,"a_bdcg_cacge_time",10);
            int a_fbsp_cache_time = JSONUtils.getInt(data,"a_fbsp_cache_time",30);
            int a_bdsp_cache_time = JSONUtils.getInt(data,"a_bdsp_cache_time",30);
            int a_admob_wall_cache_time = JSONUtils.getInt(data,"a_admob_wall_cache_time",30);
            //内存清理tip时间控制
            int a_clean_memory_tip_time = JSONUtils.getInt(data,"a_clean_memory_tip_time",60*24);
            //新用户时间控制，默认3
            int a_new_user_count = JSONUtils.getInt(data,"a_new_user_count",3);
            //lock back app interstial time control,默认1440
            int lock_app_back_time_ad = JSONUtils.getInt(data,"lock_app_back_time_ad",60*24);
            //charging百度墙num控制
            int show_bd_wall_num = JSONUtils.getInt(data,"show_bd_wall_num",5);
            //admob charging cache time
            int a_admob_charging_cache_time = JSONUtils.getInt(data,"a_admob_charging_cache_time",10);
            //charging show fb num control
            int show_fb_charging = JSONUtils.getInt(data,"show_fb_charging",10);
            //applock show Fb ad in exit app
            int show_fb_exitapp = JSONUtils.getInt(data,"show_fb_exitapp",5);
            //charging ad change from fb to solo
            int charging_fb2solo = JSONUtils.getInt(data,"charging_fb2solo",10);
            //charging ad change from admob to solo
            int charging_admob2solo = JSONUtils.getInt(data,"charging_admob2solo",10);
            //applock ad from fb to solo
            int applock_FB2solo = JSONUtils.getInt(data,"applock_FB2solo",30);
            int applock_solo_cache = JSONUtils.getInt(data,"applock_solo_cache",30);
            int charging_solo_cache = JSONUtils.getInt(data,"charging_solo_cache",10);
            int charging_ad2local = JSONUtils.getInt(data,"charging_ad2local",5);
            //applock show interstital ad in exit app
            int show_interad_exit_app = JSONUtils.getInt(data,"show_interad_exit_app",10);
            //charging view cache time
            int charing_view_cache = JSONUtils.getInt(data,"charing_view_cache",10);
            //applock ad from fb to ecmp
            int applock_fb_ecmp_cache = JSONUtils.getInt(data,"applock_fb_ecmp_cache",30);
            // Defaults here are 60*24*2 = 2880 and, below, 60*24*5 = 7200 for
            // applock_show_fb_to_admob.
            int charging_user_time = JSONUtils.getInt(data,"charging_user_time",60*24*2);
            //charging group num
            int charging_group_num = JSONUtils.getInt(data,"charging_group_num",10);
            int applock_show_fb_to_admob = JSONUtils.getInt(data,"applock_show_fb_to_admob",60*24*5);
            int applock_admob2fb = JSONUtils.getInt(data, "applock_admob2fb", 10);
            int applock_solo2kika =JSONUtils.getInt(data, "applock_solo2kika", 10);
            int applock_kika_cache_time = JSONUtils.getInt(data,"applock_kika_cache_time",30);
            int applock_admob2solo = JSONUtils.getInt(data, "applock_admob2solo", 30);

            boolean show_otherad_first = JSONUtils.getBoolean(data,"show_otherad_first",Boolean.valueOf(false));
            boolean lock_appback_ad_switch = JSONUtils.getBoolean(data,"lock_appback_ad_switch",Boolean.valueOf(true));
            boolean applock_show_vip_recomm = JSONUtils.getBoolean(data,"applock_show_vip_recomm",Boolean.valueOf(true));
            boolean charging_kika_open = JSONUtils.getBoolean(data,"charging_kika_open",Boolean.valueOf(true));
            boolean applock_kika_open = JSONUtils.getBoolean(data,"applock_kika_open",Boolean.valueOf(true));
            String applock_wall_ad_id3 = JSONUtils.getString(data, "applock_wall_ad_id3", "YOUR_FB_PLACEMENT_ID_1");
            String main_wall_ad_id2 = JSONUtils.getString(data, "main_wall_ad_id2", "YOUR_FB_PLACEMENT_ID_2");
            String theme_list_ad_id2 = JSONUtils.getString(data, "theme_list_ad_id2", "YOUR_FB_PLACEMENT_ID_3");
            // Some JSON keys differ from the variable names: theme_details_ad_id,
            // charging_view_ad_id3, cleanmemory_view_ad_id and gift_main_wall. The key string is
            // what must match the server.
            String theme_detail_ad_id = JSONUtils.getString(data, "theme_details_ad_id", "YOUR_FB_PLACEMENT_ID_4");
            String charging_ad_id3 = JSONUtils.getString(data, "charging_view_ad_id3", "YOUR_FB_PLACEMENT_ID_5");
            String cleanMemory_ad_id = JSONUtils.getString(data, "cleanmemory_view_ad_id", "YOUR_FB_PLACEMENT_ID_6");
            String theme_list_banner_ad_id = JSONUtils.getString(data, "theme_list_banner_ad_id", "YOUR_FB_PLACEMENT_ID_7");
            String main_gift_wall = JSONUtils.getString(data, "gift_main_wall", "YOUR_FB_PLACEMENT_ID_8");
            String charging_news_user = JSONUtils.getString(data, "charging_news_user","YOUR_FB_PLACEMENT_ID_9" );
            // This default is the same string as the default for charging_view_ad_id3.
            String charging_old_user_group = JSONUtils.getString(data, "charging_old_user_group","YOUR_FB_PLACEMENT_ID_5" );


            // Each value read above is copied into ret by exactly one setter, and the order of the
            // setters carries no dependency.
            ret.setApplockAdmob2Solo(applock_admob2solo);
            ret.setOpenAppLockKikaAd(applock_kika_open);
            ret.setApplockKikaCacheTime(applock_kika_cache_time);
            ret.setApplockSolo2Kika(applock_solo2kika);
            ret.setOpenChargingKikaAd(charging_kika_open);
            ret.setApplockAdmob2Fb(applock_admob2fb);
            ret.setShowOverDaysToAdmob(applock_show_fb_to_admob);
            ret.setChargingOldUserGroupAdID(charging_old_user_group);
            ret.setChargingGroupNum(charging_group_num);
            ret.setChargingNewUserAdID(charging_news_user);
            ret.setChargingUserTime(charging_user_time);
            ret.setApplockFBEcmpCache(applock_fb_ecmp_cache);
            ret.setChargingViewCache(charing_view_cache);
            ret.setShowAppLockVIPRecomm(applock_show_vip_recomm);
            ret.setShowInterAdForExitApp(show_interad_exit_app);
            ret.setChargingAd2Local(charging_ad2local);
            ret.setChargingSoloCache(charging_solo_cache);
            ret.setApplockViewSoloCache(applock_solo_cache);
            ret.setAppLockViewFb2Solo(applock_FB2solo);
            ret.setChargingAdmob2Solo(charging_admob2solo);
            ret.setChargingFB2Solo(charging_fb2solo);
            ret.setShowFBForExitApp(show_fb_exitapp);
            ret.setLockappBackAdSwitch(lock_appback_ad_switch);
            ret.setShowFBForCharing(show_fb_charging);
            ret.setAdmobChargingCacheTime(a_admob_charging_cache_time);
            ret.setLoadOtherAdFirst(show_otherad_first);
            ret.setShowBDWallNum(show_bd_wall_num);
            ret.setLockBackAppTime(lock_app_back_time_ad);
            ret.setMainGiftWall(main_gift_wall);
            ret.setNewUserCount(a_new_user_count);
            ret.setThemeListBannerAdID(theme_list_banner_ad_id);
            ret.setCleanMemoryAdID(cleanMemory_ad_id);
            ret.setChargingAdID(charging_ad_id3);
            ret.setAppLockViewAdID(applock_wall_ad_id3);
            ret.setMainWallAdID(main_wall_ad_id2);
            ret.setThemeListAdID(theme_list_ad_id2);
            ret.setThemeDetailAdID(theme_detail_ad_id);
            ret.setaCleanMemoryTip(a_clean_memory_tip_time);
            ret.setAdmobWallCacheTime(a_admob_wall_cache_time);
            ret.setaFBCgCacheTime(a_fbcg_cacge_time);
            ret.setaBDCgCacheTime(a_bdcg_cacge_time);
            ret.setaGiftNumber(gift_number);
            ret.setaThemeNumber(theme_number);
            ret.setaDuCacheTime(a_baidu_cache_time);
            ret.setaThemeCacheTime(a_theme_list_cache_time);
            ret.setaHomeCacheTime(a_home_cache_time);
            ret.setShowFBNum(show_fb_num);
            ret.set3GAdCountry(countrys);
            ret.setaWallCacheTime(a_wall_cache_time);
            ret.setLatestVersion(latest_version);
            ret.setaFBSavePowerCacheTime(a_fbsp_cache_time);
            ret.setaBDSavePowerCacheTime(a_bdsp_cache_time);
            return ret;
        } catch (Exception e) {
            ret = null;
        }
        return ret;
    }

}
