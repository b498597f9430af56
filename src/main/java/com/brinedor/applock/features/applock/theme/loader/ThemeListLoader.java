/*
 * Builds the address of the remote theme list and turns its JSON into ThemeInfo objects.
 * parseThemeList walks the "data" array in order. Ids already in the local list are fetched from
 * ThemeManager2 and removed from that list, and any other id is built from the item's fields with
 * fromType 0. The caller's local list is thus changed in place and ends up holding only the themes
 * the server did not list.
 */
package com.brinedor.applock.features.applock.theme.loader;

import cn.trinea.android.common.util.JSONUtils;

import com.brinedor.json.JsonUtils;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager2;
import com.brinedor.applock.features.applock.theme.model.ThemeInfo;
import com.brinedor.comlib.TCommUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主题列表数据
 *
 */
public class ThemeListLoader {

    /**
     * A country code of "CN", in any letter case, selects the CN host and any other code the
     * global one; both get a "cdn." prefix and the same JSON path.
     */
    public static String getThemeListUrl(){

        String subDomain = "dl.global-host.example";
        if ( TCommUtil.getCountryCode().equalsIgnoreCase("CN") ){
            subDomain = "dl.cn-host.example";
        }
        String httpUrl = String.format("https://%s%s","cdn." + subDomain,"/applocker/theme/theme_locker_new.json");
        return  httpUrl;
    }
    
    /**
     * Only the first match is removed; breaking right after remove stops the for-each before its
     * iterator sees the changed list and throws ConcurrentModificationException.
     */
    public static void removeTheme(ArrayList<ThemeInfo> themeInfos,int themeid){
    	if ( themeInfos == null ){
    		return;
    	}
    	for (ThemeInfo themeInfo : themeInfos) {
			if ( themeInfo.themeId == themeid ){
				themeInfos.remove(themeInfo);
				break;
			}
		}
    }
    
    /**
     * Linear scan by id; a null list counts as not containing it.
     */
    public static boolean containsTheme(ArrayList<ThemeInfo> themeInfos,int themeid){
    	if ( themeInfos == null ){
    		return false;
    	}
    	for (ThemeInfo themeInfo : themeInfos) {
			if ( themeInfo.themeId == themeid ){
				return true;
			}
		}
    	return false;
    }
    


    public static ArrayList<ThemeInfo> parseThemeList(ArrayList<ThemeInfo> localThemList,JSONObject obj){
        // Stays null unless status is 1 and data holds at least one non-null object, so callers
        // must handle null as well as a list.
        ArrayList<ThemeInfo> themeInfos = null;
        try {
            int status =  JsonUtils.getInt(obj,"status");
            if ( status == 1 ){
                JSONArray dataarray =  JsonUtils.getJSONArray(obj,"data");
                if ( dataarray != null && dataarray.length() > 0 ){
                    for ( int i = 0; i < dataarray.length(); i++ ){
                       JSONObject itemObj =  JsonUtils.getJSONObject(dataarray,i);
                       if ( itemObj != null ){
                           if ( themeInfos == null ){
                               themeInfos = new ArrayList<ThemeInfo>();
                           }
                           int themeid = JsonUtils.getInt(itemObj,"themeId");
                           // Output order follows the server array, with reused local entries and
                           // newly built ones mixed in that order.
                           if (ThemeListLoader.containsTheme(localThemList,themeid)){
                           	    ThemeInfo themInfo = ThemeManager2.getInstance().findThemeById(themeid);
                           	    ThemeListLoader.removeTheme(localThemList, themeid);
                           	    themeInfos.add(themInfo);
                           }else{
                        	   ThemeInfo themInfo = new ThemeInfo();
                        	   themInfo.themeId = themeid;
                        	   themInfo.fromType = 0;
                        	   // Missing fields fall back to the 0 or empty-string defaults passed
                        	   // to JSONUtils.
                        	   themInfo.themeType = JSONUtils.getInt(itemObj,"themeType",0);
                        	   themInfo.cateId = JSONUtils.getInt(itemObj, "cateId", 0);
                        	   themInfo.themeId = JSONUtils.getInt(itemObj, "themeId", 0);
                        	   themInfo.displayName = JSONUtils.getString(itemObj, "albumNameCN", "");
                        	   themInfo.displayNameEN = JSONUtils.getString(itemObj, "displayNameEN", "");
                        	   themInfo.iconUrl = JSONUtils.getString(itemObj, "iconUrl", "");
                        	   themInfo.passwordUrl = JSONUtils.getString(itemObj, "passwordUrl", "");
                        	   themInfo.zipUrl = JSONUtils.getString(itemObj, "zipUrl", "");
                        	   themInfo.appStoreUrl = JSONUtils.getString(itemObj,"appstoreurl","");
                        	   themInfo.version = JSONUtils.getString(itemObj, "version", "");
                        	   themeInfos.add(themInfo);
                        	}

                       }

                    }
                }
            }
        }catch (Exception e){

        }
        // Any exception stops parsing, so this may be a partial list or null.
        return themeInfos;
    }
}
