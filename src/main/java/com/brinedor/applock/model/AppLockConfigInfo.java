/*
 * Holds a flat set of settings as a Serializable bean: integer counts and thresholds, boolean
 * switches, a country list, a version string and a group of string IDs. Most fields start from an
 * initializer default. Apart from deserialization, each field changes only through its own setter.
 * No method reads another field, checks a range or keeps two fields in step, so callers must
 * validate what they store. Objects are made with the implicit no-argument constructor and then
 * filled setter by setter.
 */
package com.brinedor.applock.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AppLockConfigInfo implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 8394908213058971501L;
	
	/**
	 * latestVersion has no initializer, so it stays null until setLatestVersion runs, and callers
	 * comparing it must allow for null.
	 */
	private String latestVersion;
	/**
	 * The defaults below are what a freshly constructed object reports until its setter runs; when
	 * an instance instead comes back through Java deserialization, this class's initializers do
	 * not run, so a field missing from the stream reads 0, false or null rather than these values.
	 */
	private int	aWallCacheTime =30;
	private int admobWallCacheTime = 30;
	private int	aHomeCacheTime = 30;
	private int	aThemeCacheTime = 30;
	private int aFBCgCacheTime = 10;
	private int aBDCgCacheTime = 10;
	private int aFBSavePowerCacheTime = 10;
	private int aBDSavePowerCacheTime = 10;
	private int	aDuCacheTime = 30;
	private int admobChargingCacheTime = 10;
	/**
	 * aGiftNumber and aThemeNumber start at -1, the only negative defaults in the class; their
	 * setters accept any int, so -1 can also be stored on purpose.
	 */
	private int aGiftNumber = -1;
	private int aThemeNumber = -1;
	private int	newUserCount = 3;
	private int showBDWallNum = 5;
	/**
	 * lockBackAppTime and aCleanMemoryTip share the default 1440, and chargingUserTime below
	 * defaults to exactly twice that, 2880; nothing in this class converts or compares these
	 * values.
	 */
	private int lockBackAppTime =1440;
	private int aCleanMemoryTip = 1440;
	private int showFBNum = 5;
	/**
	 * country has no initializer and stays null until set3GAdCountry runs; that setter keeps the
	 * caller's list itself, so later changes to that list show through get3GAdCountry.
	 */
	private ArrayList<String> country;
	private boolean LoadOtherAdFirst = false;
	private boolean lockappBackAdSwitch = true;
	private int showFBForCharing = 10;
	private int showFBForExitApp = 5;
	private int chargingAdmob2Solo = 10;
	private int chargingFB2Solo = 10;
	private int appLockViewFb2Solo = 30;
	private int chargingSoloCache = 10 ;
	private int applockViewSoloCache = 30;
	private int chargingAd2Local = 5 ;
	private int showInterAdForExitApp = 10;
	private boolean showAppLockVIPRecomm = true;
	private int chargingViewCache = 10;
	private int applockFBEcmpCache = 30;
	private int chargingUserTime = 2880;
	private int chargingGroupNum = 10;
	private int showOverDaysToAdmob = 7200;
	private int applockAdmob2Fb = 10;
	private int applockAdmob2Solo = 30;
	private boolean openChargingKikaAd = true;
	private int applockSolo2Kika = 10;
	private int applockKikaCacheTime = 30;
	private boolean openAppLockKikaAd = true;
	
	/**
	 * Like every setter in the class it assigns without checks, so zero or negative values pass
	 * straight through to whatever reads getaWallCacheTime.
	 */
	public void setaWallCacheTime(int aWallCacheTime) {
		this.aWallCacheTime = aWallCacheTime;
	}

	public int getaWallCacheTime() {
		return aWallCacheTime;
	}

	/**
	 * These accessors are the only way to reach the country field, and their names do not follow
	 * the field name, so trace its use by searching for 3GAdCountry.
	 */
	public void set3GAdCountry(ArrayList<String> country) {
		this.country = country;
	}

	public ArrayList<String> get3GAdCountry() {
		return country;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public void setShowFBNum(int showFBNum) {
		this.showFBNum = showFBNum;
	}

	public int getShowFBNum() {
		return showFBNum;
	}

	public void setaHomeCacheTime(int aHomeCacheTime) {
		this.aHomeCacheTime = aHomeCacheTime;
	}

	public int getaHomeCacheTime() {
		return aHomeCacheTime;
	}

	public void setaThemeCacheTime(int aThemeCacheTime) {
		this.aThemeCacheTime = aThemeCacheTime;
	}

	public int getaThemeCacheTime() {
		return aThemeCacheTime;
	}

	public void setaDuCacheTime(int aDuCacheTime) {
		this.aDuCacheTime = aDuCacheTime;
	}

	public int getaDuCacheTime() {
		return aDuCacheTime;
	}

	public void setaGiftNumber(int aGiftNumber) {
		this.aGiftNumber = aGiftNumber;
	}

	public void setaThemeNumber(int aThemeNumber) {
		this.aThemeNumber = aThemeNumber;
	}

	public int getaThemeNumber() {
		return aThemeNumber;
	}

	public int getaGiftNumber() {
		return aGiftNumber;
	}

	public void setaBDCgCacheTime(int aBDCgCacheTime) {
		this.aBDCgCacheTime = aBDCgCacheTime;
	}

	public void setaFBCgCacheTime(int aFBCgCacheTime) {
		this.aFBCgCacheTime = aFBCgCacheTime;
	}

	public int getaBDCgCacheTime() {
		return aBDCgCacheTime;
	}

	public int getaFBCgCacheTime() {
		return aFBCgCacheTime;
	}

	public void setaFBSavePowerCacheTime(int aFBSavePowerCacheTime) {
		this.aFBSavePowerCacheTime = aFBSavePowerCacheTime;
	}

	public int getaFBSavePowerCacheTime() {
		return aFBSavePowerCacheTime;
	}

	public void setaBDSavePowerCacheTime(int aBDSavePowerCacheTime) {
		this.aBDSavePowerCacheTime = aBDSavePowerCacheTime;
	}

	public int getaBDSavePowerCacheTime() {
		return aBDSavePowerCacheTime;
	}

	public void setAdmobWallCacheTime(int admobWallCacheTime) {
		this.admobWallCacheTime = admobWallCacheTime;
	}

	public int getAdmobWallCacheTime() {
		return admobWallCacheTime;
	}

	public void setaCleanMemoryTip(int aCleanMemoryTip) {
		this.aCleanMemoryTip = aCleanMemoryTip;
	}

	public int getaCleanMemoryTip() {
		return aCleanMemoryTip;
	}
	
	/**
	 * The ad ID accessors sit above the fields they use, which are declared further down; Java
	 * allows this, and those string initializers still run when the object is constructed, so a
	 * new object returns the defaults here.
	 */
	public void setMainWallAdID(String mainWallAdID) {
		this.mainWallAdID = mainWallAdID;
	}

	public void setAppLockViewAdID(String appLockViewAdID) {
		this.appLockViewAdID = appLockViewAdID;
	}

	public void setThemeDetailAdID(String themeDetailAdID) {
		this.themeDetailAdID = themeDetailAdID;
	}

	public void setThemeListAdID(String themeListAdID) {
		this.themeListAdID = themeListAdID;
	}

	public String getAppLockViewAdID() {
		return appLockViewAdID;
	}

	public String getMainWallAdID() {
		return mainWallAdID;
	}

	public String getThemeDetailAdID() {
		return themeDetailAdID;
	}

	public String getThemeListAdID() {
		return themeListAdID;
	}

	public void setChargingAdID(String chargingAdID) {
		this.chargingAdID = chargingAdID;
	}

	public String getChargingAdID() {
		return chargingAdID;
	}
	
	/**
	 * Default string IDs for each placement; each setter replaces one without checks, including
	 * with null, which its getter then returns unchanged.
	 */
	private String appLockViewAdID = "YOUR_APPLOCK_VIEW_PLACEMENT_ID";
	private String mainWallAdID = "YOUR_MAIN_WALL_PLACEMENT_ID";
	private String themeListAdID = "YOUR_THEME_LIST_PLACEMENT_ID";
	private String themeDetailAdID = "YOUR_THEME_DETAIL_PLACEMENT_ID";
	private String chargingAdID = "YOUR_CHARGING_PLACEMENT_ID";
	private String cleanMemoryAdID = "YOUR_CLEAN_MEMORY_PLACEMENT_ID";
	private String themeListBannerAdID = "YOUR_THEME_LIST_BANNER_PLACEMENT_ID";
	private String mainGiftWall = "YOUR_MAIN_GIFT_WALL_PLACEMENT_ID";
	private String chargingNewUserAdID = "YOUR_CHARGING_NEW_USER_PLACEMENT_ID";
	/**
	 * chargingOldUserGroupAdID defaults to the same string as chargingAdID, so the two getters
	 * return equal values until either setter changes one of them.
	 */
	private String chargingOldUserGroupAdID = "YOUR_CHARGING_PLACEMENT_ID";
	
	public void setCleanMemoryAdID(String cleanMemoryAdID) {
		this.cleanMemoryAdID = cleanMemoryAdID;
	}

	public String getCleanMemoryAdID() {
		return cleanMemoryAdID;
	}

	public void setThemeListBannerAdID(String themeListBannerAdID) {
		this.themeListBannerAdID = themeListBannerAdID;
	}

	public String getThemeListBannerAdID() {
		return themeListBannerAdID;
	}

	public void setNewUserCount(int newUserCount) {
		this.newUserCount = newUserCount;
	}

	public int getNewUserCount() {
		return newUserCount;
	}

	public void setMainGiftWall(String mainGiftWall) {
		this.mainGiftWall = mainGiftWall;
	}

	public String getMainGiftWall() {
		return mainGiftWall;
	}

	public void setLockBackAppTime(int lockBackAppTime) {
		this.lockBackAppTime = lockBackAppTime;
	}

	public int getLockBackAppTime() {
		return lockBackAppTime;
	}

	public void setShowBDWallNum(int showBDWallNum) {
		this.showBDWallNum = showBDWallNum;
	}

	public int getShowBDWallNum() {
		return showBDWallNum;
	}

	/**
	 * The field name is capitalized, so the lower-case parameter does not shadow it and the
	 * assignment needs no this qualifier.
	 */
	public void setLoadOtherAdFirst(boolean loadOtherAdFirst) {
		LoadOtherAdFirst = loadOtherAdFirst;
	}

	public boolean isLoadOtherAdFirst() {
		return LoadOtherAdFirst;
	}

	public void setAdmobChargingCacheTime(int admobChargingCacheTime) {
		this.admobChargingCacheTime = admobChargingCacheTime;
	}

	public int getAdmobChargingCacheTime() {
		return admobChargingCacheTime;
	}

	public void setShowFBForCharing(int showFBForCharing) {
		this.showFBForCharing = showFBForCharing;
	}

	public int getShowFBForCharing() {
		return showFBForCharing;
	}

	public void setLockappBackAdSwitch(boolean lockappBackAdSwitch) {
		this.lockappBackAdSwitch = lockappBackAdSwitch;
	}

	public boolean isLockappBackAdSwitch() {
		return lockappBackAdSwitch;
	}

	public void setShowFBForExitApp(int showFBForExitApp) {
		this.showFBForExitApp = showFBForExitApp;
	}

	public int getShowFBForExitApp() {
		return showFBForExitApp;
	}

	public void setChargingAdmob2Solo(int chargingAdmob2Solo) {
		this.chargingAdmob2Solo = chargingAdmob2Solo;
	}

	public int getChargingAdmob2Solo() {
		return chargingAdmob2Solo;
	}

	public void setChargingFB2Solo(int chargingFB2Solo) {
		this.chargingFB2Solo = chargingFB2Solo;
	}

	public int getChargingFB2Solo() {
		return chargingFB2Solo;
	}

	public void setAppLockViewFb2Solo(int appLockViewFb2Solo) {
		this.appLockViewFb2Solo = appLockViewFb2Solo;
	}

	public int getAppLockViewFb2Solo() {
		return appLockViewFb2Solo;
	}

	public void setApplockViewSoloCache(int applockViewSoloCache) {
		this.applockViewSoloCache = applockViewSoloCache;
	}

	public int getApplockViewSoloCache() {
		return applockViewSoloCache;
	}

	public void setChargingSoloCache(int chargingSoloCache) {
		this.chargingSoloCache = chargingSoloCache;
	}

	public int getChargingSoloCache() {
		return chargingSoloCache;
	}

	public void setChargingAd2Local(int chargingAd2Local) {
		this.chargingAd2Local = chargingAd2Local;
	}

	public int getChargingAd2Local() {
		return chargingAd2Local;
	}

	public void setShowInterAdForExitApp(int showInterAdForExitApp) {
		this.showInterAdForExitApp = showInterAdForExitApp;
	}

	public int getShowInterAdForExitApp() {
		return showInterAdForExitApp;
	}

	public void setShowAppLockVIPRecomm(boolean showAppLockVIPRecomm) {
		this.showAppLockVIPRecomm = showAppLockVIPRecomm;
	}

	public boolean isShowAppLockVIPRecomm() {
		return showAppLockVIPRecomm;
	}

	public void setChargingViewCache(int chargingViewCache) {
		this.chargingViewCache = chargingViewCache;
	}

	public int getChargingViewCache() {
		return chargingViewCache;
	}

	public void setApplockFBEcmpCache(int applockFBEcmpCache) {
		this.applockFBEcmpCache = applockFBEcmpCache;
	}

	public int getApplockFBEcmpCache() {
		return applockFBEcmpCache;
	}

	public void setChargingUserTime(int chargingUserTime) {
		this.chargingUserTime = chargingUserTime;
	}

	public int getChargingUserTime() {
		return chargingUserTime;
	}

	public void setChargingNewUserAdID(String chargingNewUserAdID) {
		this.chargingNewUserAdID = chargingNewUserAdID;
	}

	public String getChargingNewUserAdID() {
		return chargingNewUserAdID;
	}

	public void setChargingGroupNum(int chargingGroupNum) {
		this.chargingGroupNum = chargingGroupNum;
	}

	public int getChargingGroupNum() {
		return chargingGroupNum;
	}

	public void setChargingOldUserGroupAdID(String chargingOldUserGroupAdID) {
		this.chargingOldUserGroupAdID = chargingOldUserGroupAdID;
	}

	public String getChargingOldUserGroupAdID() {
		return chargingOldUserGroupAdID;
	}

	/**
	 * showOverDaysToAdmob defaults to 7200, the largest int default in the class; as with the
	 * others, nothing limits what the setter may store.
	 */
	public void setShowOverDaysToAdmob(int showOverDaysToAdmob) {
		this.showOverDaysToAdmob = showOverDaysToAdmob;
	}

	public int getShowOverDaysToAdmob() {
		return showOverDaysToAdmob;
	}

	public void setApplockAdmob2Fb(int applockAdmob2Fb) {
		this.applockAdmob2Fb = applockAdmob2Fb;
	}

	public int getApplockAdmob2Fb() {
		return applockAdmob2Fb;
	}

	public void setOpenChargingKikaAd(boolean openChargingKikaAd) {
		this.openChargingKikaAd = openChargingKikaAd;
	}

	public boolean isOpenChargingKikaAd() {
		return openChargingKikaAd;
	}

	public void setApplockSolo2Kika(int applockSolo2Kika) {
		this.applockSolo2Kika = applockSolo2Kika;
	}

	public int getApplockSolo2Kika() {
		return applockSolo2Kika;
	}

	public void setApplockKikaCacheTime(int applockKikaCacheTime) {
		this.applockKikaCacheTime = applockKikaCacheTime;
	}

	public int getApplockKikaCacheTime() {
		return applockKikaCacheTime;
	}

	/**
	 * openAppLockKikaAd, like openChargingKikaAd, showAppLockVIPRecomm and lockappBackAdSwitch,
	 * defaults to true; LoadOtherAdFirst is the only boolean here that starts false.
	 */
	public void setOpenAppLockKikaAd(boolean openAppLockKikaAd) {
		this.openAppLockKikaAd = openAppLockKikaAd;
	}

	public boolean isOpenAppLockKikaAd() {
		return openAppLockKikaAd;
	}

	/**
	 * Defaults to 30, matching appLockViewFb2Solo, while the similarly named applockAdmob2Fb and
	 * applockSolo2Kika default to 10.
	 */
	public void setApplockAdmob2Solo(int applockAdmob2Solo) {
		this.applockAdmob2Solo = applockAdmob2Solo;
	}

	public int getApplockAdmob2Solo() {
		return applockAdmob2Solo;
	}
}
