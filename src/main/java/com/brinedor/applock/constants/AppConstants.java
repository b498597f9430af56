/*
 * Shared table of string keys and a few numbers used across the app: broadcast action and extra
 * names, notice names, cache tags, stored-setting keys, ad and timing keys, semicolon-delimited
 * package-name lists, and two external-storage directory paths. Every field is public static and
 * not final, so the values are assigned in textual order when the class is first initialized, and
 * later code may reassign them. The block at the end copies earlier fields under second names
 * during that same initialization. The two directory fields call Environment while initializing,
 * so the first use of any field here also resolves the external-storage path.
 */
package com.brinedor.applock.constants;

import android.os.Environment;

/**
 * Holds only static fields and declares no methods, so nothing here needs an instance; the
 * implicit public constructor creates an empty object.
 */
public class AppConstants {

    //壁纸处理通知
    public static String noticeWallpaperBlurSuccess = "NOTICE_WALLPAPER_BLUR_SUCEESS";
    //天气请求成功通知
    public static String noticeWeatherRequestSuccess = "NOTICE_WEATHER_REQUEST_SUCEESS";
    //天气2请求成功通知
    public static String noticeHourWeatherRequestSuccess = "NOTICE_HOUR_WEATHER_REQUEST_SUCEESS";
    //天气3请求成功通知
    public static String noticeWeekWeatherRequestSuccess = "NOTICE_WEEK_WEATHER_REQUEST_SUCEESS";


    //媒体按键
    public static String mediaButtonAction = "android.intent.action.MEDIA_BUTTON";
    //权限名称
    public static String callPrivilegedPermission = "android.permission.CALL_PRIVILEGED";
    //耳机插拔
    public static String headsetPlugAction = "android.intent.action.HEADSET_PLUG";
    //新建电话
    public static String newOutgoingCallAction = "android.intent.action.NEW_OUTGOING_CALL";
    //电话状态
    public static String phoneStateAction = "android.intent.action.PHONE_STATE";
    public static String phoneState2Action = "android.intent.action.PHONE_STATE_2";
    /**
     * Names the extra through which a media-button broadcast carries its KeyEvent; the value
     * equals the Android framework's own name, so it must stay exactly as written for the lookup
     * to find the event.
     */
    public static String keyEventExtra = "android.intent.extra.KEY_EVENT";
    /**
     * The framework's extra name for the dialed number on an outgoing-call broadcast; as with the
     * key-event extra, any change to the text would make the lookup come back null.
     */
    public static String phoneNumberExtra = "android.intent.extra.PHONE_NUMBER";

    //主题通知的action
    public static String noticeThemeUseAction = "ACTION_NOTICE_THEME_USE";
    /**
     * Each theme action is a distinct string, so code matching on one value, such as the
     * download-success one, will not match the fail or start value.
     */
    public static String noticeThemeDeleteAction = "ACTION_NOTICE_THEME_DELETE";
    public static String noticeThemeDownloadSuccessAction = "ACTION_NOTICE_THEME_DOWNLOAD_SUCCESS";
    public static String noticeThemeListDownloadSuccessAction = "ACTION_NOTICE_THEME_LIST_DOWNLOAD_SUCCESS";
    public static String noticeThemeListStartDownloadAction = "ACTION_NOTICE_THEME_LIST_START_DOWNLOAD";
    public static String noticeThemeListDownloadFailAction = "ACTION_NOTICE_THEME_LIST_DOWNLOAD_FAIL";



    /**
     * An extra key, unlike the action names around it; sender and reader look the id up by this
     * exact text.
     */
    public static String themeIdExtra = "EXTRA_THEME_ID";

    public static String noticePasswordStyleUseAction = "ACTION_NOTICE_PASSWORD_STYLE_USE";


    /**
     * Unlike the notice actions above, this value carries a package-style prefix; the whole
     * string, prefix included, is what has to match.
     */
    public static String weatherUpdateAction = "com.brinedor.service.ACTION_WEATHER_UPDATE";



    // Cache名字
    public static String cacheWeatherSuccessTag = "ACACHE_REQUEST_WEATEHRE_SUCCESS_TAG";
    /**
     * Cache tags act as entry names, so each value must differ from every other tag here; two
     * fields with the same value would read and overwrite one entry.
     */
    public static String cacheHourWeatherSuccessTag = "ACACHE_REQUEST_HOUR_WEATEHRE_SUCCESS_TAG";
    public static String cacheWeekForecastWeatherSuccessTag = "ACACHE_REQUEST_WEEK_FORECAST_WEATEHRE_SUCCESS_TAG";
    public static String cacheLocationSuccessTag = "ACACHE_REQUEST_LOCATION_SUCCESS_TAG";
    //使用网络下载的主题列表
    public static String cacheThemeOnlineLibJsonTag = "ACACHE_THEME_ONLINELIB_JSON_TAG";

    //在线主题内置库
    public static String cacheAppNumThemeOnlineLibJsonTag = "ACACHE_APP_NUM_THEME_ONLINELIB_JSON_TAG";
    /**
     * The pattern tag mirrors the number tag above with only one word changed, so the two built-in
     * libraries stay in separate entries.
     */
    public static String cacheAppPatternThemeOnlineLibJsonTag = "ACACHE_APP_PATTERN_THEME_ONLINELIB_JSON_TAG";
    //在线主题超出内置库
    public static String cacheAppNumThemeOnlineLibJsonTagOut = "ACACHE_APP_NUM_THEME_ONLINELIB_JSON_TAG_OUT";
    /**
     * The _OUT suffix is all that separates these tags from their built-in counterparts, which
     * keeps the overflow lists in entries of their own.
     */
    public static String cacheAppPatternThemeOnlineLibJsonTagOut = "ACACHE_APP_PATTERN_THEME_ONLINELIB_JSON_TAG_OUT";
    public static String cacheAppThemeLockerOnlineLibJsonTag = "ACACHE_APP_THEME_LOCKER_ONLINELIB_JSON_TAG";
    public static String cacheAppThemeLockerOnlineLibJsonTagOut = "ACACHE_APP_THEME_LOCKER_ONLINELIB_JSON_TAG_OUT";

    //锁屏解锁TAG
    public static String lockerOpenKey = "LOCKER_OPEN_KEY";

    public static String showPatternLine = "SHOW_PATTERN_LINE" ;
    public static String themeSelectedId = "THEME_SELECTED_ID" ;
    /**
     * Also exposed as RANDOM_NUMBER_KEYBOARD at the end of the class; both fields hold this same
     * text, so a value stored through one name is read back through the other.
     */
    public static String randomKeyboard = "RANDOM_KEYBOARD" ;


    //记录锁屏使用的主题的id
    public static String currentThemeId = "CurrentThemeID";
    /**
     * A separate key from currentThemeId, so storing a new id alone leaves any stored type
     * unchanged.
     */
    public static String currentThemeType = "CurrentThemeType";
    //记录锁屏使用主题的背景名字
    public static String currentThemeBgImage = "CurrentThemeBGImage";

    //记录当前锁屏使用的密码类型
    public static String currentPasswordMode = "CurrentPasswordMode";
    //解锁密码
    public static String currentPassword = "CurrentPassword";
    //温度单位
    public static String currentWeatherTemperatureUnit = "CurrentWeatherTemperatureUnit";
    //记录锁屏声音开关设置
    public static String currentScreenLockSound = "CurrentScreenLockSound";
    public static String currentScreenLockWallPaperShortCut = "CurrentScreenLockWallPaperShortCut";

    //自定义密码使用样式
    public static String currentCustomerPasswordStyle = "CurrentCustomerPassowrdStyle";
    //用户自定义壁纸图片
    public static String userWallpaperFile = "userwallpaper.jpg";

    //------------------------  app锁 --------------------------//
    //加载包名信息是否完成
    public static String loadAppPackageComplete = "LoadAppPackageComplete";
    public static String isCheckedStatueBox = "isCheckedStatueBox";

    public static String recommendToLocked = "RecommendToLocked";
    /**
     * Same string as LOCK_PASSWORD below, which the lock window reads, so this key is where
     * password writes and reads meet; changing the literal here also changes the alias, since the
     * alias copies it at initialization.
     */
    public static String appLockCurrentPassword = "AppLockCurrentPassword";
    /**
     * Copied into LOCK_THEME_ID; the same rule as the password key above applies.
     */
    public static String appLockCurrentPasswordId = "AppLockCurrentPasswordID";
    /**
     * Copied into LOCK_TYPE; editing this literal changes both names at once.
     */
    public static String appLockCurrentPasswordType = "AppLockCurrentPasswordType";
    public static String usePasswordThemeDone = "UsePasswordThemeDone";
    public static String passwordThemeDownloadDone = "PasswordThemeDownLoadDone";
    public static String appLockerState = "AppLockerState";
    public static String selectedToLocked = "selectedToLocked";
    /**
     * Its value contains selectedToLocked's value as a suffix but is a different string, so the
     * two never share an entry.
     */
    public static String timeSelectedToLocked = "TimeselectedToLocked";
    //蓝牙设置
    public static String lockBluetooth = "LockBlueTooth";
    //Wifi设置
    public static String lockWifi = "LockWifi";
    public static String lockSettings = "LockSettings";
    public static String recycleViewTag = "TAG_RECYLE_VIEW";
    //LockView公共判断
    public static String isLockViewShowing = "IsLockViewShowing";
    public static String appHasSelect = "AppHasSelect";
    //加速应用
    public static String acceleratedAppPackage = "AcceleratedAppPackage";
    //应用选择默认锁定
    public static String appPackageDefault = "AppPackageDefault";
    //应用快速引导
    public static String appDefaultQuickStart = "AppDefaultQuickStart";
    //隐私保护
    public static String privacyProtection = "PrivacyProtection";
    //第一次进入应用推荐通知栏播放指引
    public static String firstInstallNotificationGuid = "FirstInstallNotificationGuid";
    public static String firstInstallXiaoMiGuid = "FirstInstallXiaoMiGuid";
    //App锁的消息通知状态
    public static String messageNotificationState = "MessageNotificationState";
    //背景模糊状态记录
    public static String blurLockBackgroundDown = "BlurLockBackgroundDown";
    //设置开关状态记录
    //自动调节亮度
    public static String autoScreenBrightState = "AutoScreenBrightState";
    //口袋模式
    public static String pocketMode = "PocketMode";
    //App锁锁屏模式选择
    public static String appLockMode = "AppLockMode";
    //App锁延时自动锁屏
    public static String appLockDelay = "AppLockDelay";

    public static String appHasSelectState = "AppHasSelectState";
    //壁纸下载成功
    public static String appLockWallpaperSuccess = "AppLockWallpaperSccess";
    /**
     * Key values may be spelled differently from their field names; the stored entry is named by
     * the value, so keep it unchanged when renaming the field or earlier data under it is no
     * longer found.
     */
    public static String appLockBlurWallpaperSuccess = "AppLockBlurWallpaperSccess";
    public static String firstInstallAppLock = "FirstInstallAppLock";

    public static String blurBackground = "BlurBackground";

    public static String windowError = "windowError";

    /**
     * These three keys use upper-case values while the neighbours above use mixed case; keys match
     * case-sensitively, so the exact casing is part of each key.
     */
    public static String screenChargingProtection = "SCREEN_CHARGING_PROTECTION";
    public static String screenChargingStatistics = "SCREEN_CHARGING_STATISTICS";
    public static String screenChargingBlank = "SCREEN_CHARGING_BLANK";


    //是否创建了桌面图标
    public static String isCreatedIcon = "isCreatedIcon";
    public static String initSet = "InitSet";

    //----------------------------------小偷相机------------------------------------//

    public static String isNewIntruder = "IsNewIntruder";

    public static String breakInCount = "BREAK_IN_COUNT";

    /**
     * Holds a package name rather than a key; it equals the Java package prefix this code lives
     * under.
     */
    public static String appLockPackage = "com.brinedor.applock";

    public static String isFromShow = "Is_From_Show";

    public static String switchTakePhoto = "SwitchTakePhoto";  //是否开启小偷相机功能

    /**
     * Copied into INTRUDER_ALERT_COUNT at the end of the class, so both names refer to one stored
     * entry.
     */
    public static String newIntruder = "NewIntruder";
    //抓拍图片存到外部存储中的文件夹名
    public static String appLockDirectory = Environment.getExternalStorageDirectory().toString() + "/applock/";

    public static String savePhoto = "SAVE_PHOTO";

    public static String packName = "PACKNAME";

    /**
     * Copied into INTRUDER_TRIGGER_TIMES; its default lives in defaultTwo just below.
     */
    public static String codeEntry = "CODE_ENTRY";

    /**
     * A number, not a key; DEFAULT_INTRUDER_TRIGGER_TIMES takes its value, 2, at class
     * initialization, so assigning defaultTwo later at runtime leaves that copy at 2.
     */
    public static int defaultTwo = 2;

    public static String enterPasswordDate = "ENTER_PASSWORD_DATE";

    public static String deviceAdmin = "DEVICE_ADMIN";

    /**
     * 一些应用包名
     */
    public static String messagingAndGalleryApps = ";com.android.mms;com.tencent.mm;com.miui.gallery;" +
            "com.android.gallery3d;com.sec.android.gallery3d;com.whatsapp;com.facebook.katana;jp.naver.line." +
            "android;com.instagram.android;com.twitter.android;com.kakao.talk;com.google.android.apps.plus;" +
            "com.google.android.contacts;com.google.android.dialer;com.google.android.apps.photos;" +
            "com.google.android.apps.messaging;com.google.android.talk;com.lge.email;com.android.email;" +
            "com.kakao.talk;com.sec.android.widgetapp.diotek.smemo;com.google.android.gm;";

    /**
     * Each list starts and ends with a semicolon and separates names with one, so every name is
     * wrapped in semicolons and a search for ';' + name + ';' matches whole names only:
     * ';com.android.music;' is not found inside a name that merely ends with com.android.music.
     * The literals are joined by +, and in the list above one package name is split across two
     * literals with no semicolon at the break, so the join restores it; an edit at a break must
     * keep that.
     */
    public static String socialAndMediaApps = ";com.whatsapp;com.facebook.katana;com.android.mms;com.samsung.android.messaging;" +
            "com.sec.android.gallery3d;com.facebook.orca;com.android.contacts;com.android.gallery3d;com.instagram.android;" +
            "com.bbm;com.android.dialer;com.facebook.lite;com.jb.gosms;com.android.settings;com.mxtech.videoplayer.ad;" +
            "com.google.android.youtube;com.tencent.mm;com.imo.android.imoim;jp.naver.line.android;com.bsb.hike;" +
            "com.sec.android.app.myfiles;com.viber.voip;com.android.music;com.vkontakte.android;com.UCMobile.intl;" +
            "com.zing.zalo;com.snapchat.android;com.gbwhatsapp;org.telegram.messenger;com.lenovo.ideafriend;" +
            "com.google.android.apps.plus;com.truecaller;com.sonyericsson.android.socialphonebook;com.google.android.talk;" +
            "com.twitter.android;com.tencent.mobileqq;com.kakao.talk;com.sonyericsson.conversations;com.android.email;" +
            "kik.android;com.google.android.gm;com.google.android.apps.messaging;com.imo.android.imoimbeta;ru.ok.android;" +
            "com.asus.message;org.telegram.plus;com.hanista.mobogram;com.zhiliaoapp.musically;com.htc.contacts;" +
            "com.google.android.dialer;com.google.android.contacts;com.google.android.apps.photos;com.oppo.gallery3d;" +
            "com.samsung.android.video;com.jrdcom.android.gallery3d;com.sonyericsson.album;com.sec.android.app.music;" +
            "com.samsung.video;com.motorola.MotGallery2;com.gionee.gallery;com.samsung.everglades.video;com.lenovo.anyshare.gps;" +
            "com.sec.android.app.camera;com.google.android.apps.docs;com.google.android.apps.maps;com.android.providers.downloads.ui;" +
            "com.mediatek.filemanager;com.google.android.videos;com.android.calendar;com.appstar.callrecorder;com.mediatek.videoplayer;" +
            "com.samsung.android.app.memo;com.android.stk;com.google.android.play.games;cn.xender;com.skype.raider;" +
            "com.google.android.apps.magazines;com.google.android.apps.books;com.nemo.vidmate;com.google.android.music;";

    /**
     * Overlaps heavily with the other lists; a name can belong to several, and each list is its
     * own string, so adding a name to one does not add it to the others.
     */
    public static String messagingAndBrowserApps = ";com.whatsapp;com.facebook.katana;com.android.mms;com.facebook.orca;" +
            "com.android.contacts;com.instagram.android;com.bbm;com.android.dialer;com.facebook.lite;com.jb.gosms;" +
            "com.tencent.mm;com.imo.android.imoim;jp.naver.line.android;com.bsb.hike;com.viber.voip;com.vkontakte.android;" +
            "com.UCMobile.intl;com.zing.zalo;com.snapchat.android;com.gbwhatsapp;com.android.browser;org.telegram.messenger;" +
            "com.lenovo.ideafriend;com.google.android.apps.plus;com.truecaller;com.sonyericsson.android.socialphonebook;" +
            "com.sec.android.app.sbrowser;com.opera.mini.native;com.google.android.talk;com.twitter.android;com.uc.browser.en;" +
            "com.tencent.mobileqq;com.kakao.talk;com.sonyericsson.conversations;com.android.email;kik.android;" +
            "com.google.android.gm;com.google.android.apps.messaging;com.imo.android.imoimbeta;com.opera.mini.android;" +
            "ru.ok.android;com.asus.message;org.telegram.plus;com.hanista.mobogram;com.skype.raider;com.zhiliaoapp.musically;" +
            "com.htc.contacts;com.google.android.dialer;com.google.android.contacts;";

    /**
     * Contains one name twice; for a whole-name search that changes nothing, since a match is
     * found either way.
     */
    public static String galleryAndVideoApps = ";com.sec.android.gallery3d;com.android.gallery3d;" +
            "com.mxtech.videoplayer.ad;com.google.android.youtube;com.android.music;com.google.android.music;" +
            "com.google.android.apps.photos;com.oppo.gallery3d;com.samsung.android.video;com.jrdcom.android.gallery3d;" +
            "com.sonyericsson.album;com.sec.android.app.music;com.samsung.video;com.motorola.MotGallery2;" +
            "com.gionee.gallery;com.samsung.everglades.video;com.asus.gallery;com.mediatek.videoplayer;" +
            "com.htc.album;com.miui.gallery;com.lge.music;com.lenovo.gallery;com.sec.android.app.videoplayer;" +
            "com.sec.android.app.camera;com.google.android.apps.docs;com.google.android.videos;" +
            "com.mediatek.videoplayer;com.google.android.play.games;com.google.android.apps.magazines;" +
            "com.google.android.apps.books;org.videolan.vlc;";

    /**
     * Several names appear twice here; as with the list above, a whole-name search gives the same
     * answer with or without the repeats, but a count of entries would not.
     */
    public static String fileAndUtilityApps = ";com.sec.android.app.myfiles;com.lenovo.anyshare.gps;" +
            "com.sec.android.app.camera;com.mediatek.filemanager;com.nemo.vidmate;com.lbe.parallel.intl;" +
            "cn.xender;com.appstar.callrecorder;com.domobile.applock;com.cleanmaster.mguard;com.gau.go.launcherex;" +
            "com.cleanmaster.security;com.ksmobile.launcher;com.leo.appmaster;com.qihoo.security;" +
            "com.lenovo.anyshare.gps;com.google.android.apps.maps;com.mediatek.filemanager;com.android.calendar;" +
            "com.appstar.callrecorder;cn.xender;com.linecorp.b612.android;";

    public static String dayOpenCount = "DayOpenCount";  //登陆次数

    public static String recordDate = "RecordDate";   //本应用第一次启动的日期

    /**
     * 开机启动
     */
    public static String justBootCompleted = "JustBootCompleted";

    /**
     * 通知
     */
    public static String noticeShowTimeStamp = "NoticeShowTimeStamp";
    public static String cancelNoticeCount = "CancelNoticeCount";

    public static String sendInitStepOne = "SEND_INIT_STEP_ONE";
    public static String sendInitStepTwo = "SEND_INIT_STEP_TWO";
    public static String sendInitStepThree = "SEND_INIT_STEP_THREE";
    public static String getAdForLastTime = "GetAdForLastTime";
    /**
     * 创建小图标
     */
    public static String isCreatedIcon420 = "isCreatedIcon420";

    public static String themeDetailsAdRandom = "ThemeDetailsAdRandom";
    public static String isSendUserCountryLanguage = "isSendUserCountryLanguage";
    //忽略版本
    public static String ignoreVersion = "IgnoreVersion";
    //config.json和上次获取config.json时间
    public static String configJson = "ConfigJson";
    public static String getLastTimeConfigJson = "GetLastTimeConfigJson";

    //显示facebook
    public static String showFbNum = "ShowFBNum";

    public static String homeServerCache = "HomeServerCache";
    public static String getThemeAdForLastTime = "GetThemeAdForLastTime";

    public static String openMainActivityNumber = "OpenMainActivityNumber";
    public static String popupWindowControl = "POPUP_WINDOW_CONTROL";
    public static String hasShowFiveRate = "HasShowFiveRate";

    public static String mainLocalAdRandom = "MianLocalAdRandom";

    public static String getBaiduAdForLastTime = "GetBaiDuAdForLastTime";

    public static String localGiftNumber = "LocalGiftNumber";
    public static String hasClickedGift = "HasClickedGift";
    public static String localThemeNumber = "LocalThemeNumber";

    /**
     * Every ad source and placement has its own last-time key, so a timestamp written for one
     * never overwrites another's; a new placement needs a new, distinct value.
     */
    public static String getMainWallBaiduAdForLastTime = "GetMainWallBaiDuAdForLastTime";
    public static String getMainWallAdForLastTime = "GetMainWallAdForLastTime";
    public static String getChargeFbAdLastTime = "GetChargeFBADLastTime";
    public static String getChargeBdAdLastTime = "GetChargeBDADLastTime";

    //充电保护
    public static String lastSavePower = "last_save_power";
    public static String getSavePowerFbAdLastTime = "GetSavePowerFBADLastTime";
    public static String getSavePowerBdAdLastTime = "GetSavePowerBDADLastTime";
    public static String getWallAdmobAdLastTime = "GetWallAdmobADLastTime";
    public static String getChargingAdmobLastTime = "GetCharingAdmobLastTime";
    public static String chargeLockscreenTime = "ChargeLockscreenTime";
    public static String chargeLockscreenNowTime = "ChargeLockscreenNOWTime";
    /**
     * Copied into UPDATE_NOTIFICATION_TIME at the end of the class.
     */
    public static String getUpdateNotificationTime = "GetUpdateNotifitionTime";

    public static String getAppLockWallCleanMemoryTime = "GetAppLockWallCleanMemoryTime";
    //主题详情页添加Facebook广告时间
    public static String getThemeDetailsBannerFbAdTime = "GetThemeDetailsBannerFBAdTime";
    public static String getThemeDetailsBetReTime = "GetThemeDetailsBetReTime";
    //启动界面时间和标识
    public static String firstOpenSplashActivityTime = "FirstOpenSplashActivityTime";
    public static String firstOpenSplashActivityFlag = "FirstOpenSplashActivityFlag";
    //退出应用获取广告时间
    public static String appLockExitGetAdTime = "AppLockExitGetAdTime";
    //Baidu广告展示次数
    public static String showBdAdNum = "ShowBDAdNum";
    public static String lastTimeForRqBd = "LastTimeForRQBD";
    public static String lastTimeForReExitAppFb = "LastTimeForReExitAppFB";

    //下载来源
    public static String reportDownloadSource = "ReportDownloadSource";

    /**
     * Keys match case-sensitively, so this mixed-case value must be written exactly as is; an
     * all-caps spelling would name a different entry.
     */
    public static String chargPopupTime = "CHARG_popup_time";

    public static String countryCode = "countryCode";
    //弹窗分组
    public static String dealGroupFlag = "DealGroupFlag";
    //组别
    public static String groupNumber = "GroupNumber";
    public static String dealGroupForExitAppFlag = "DealGroupForExitAppFlag";
    public static String dealGroupForExitAppNumber = "DealGroupForExitAppNumber";
    //一天内Facbook展示次数
    public static String showFbNumberToday = "ShowFBNumberToday";

    public static String lastTimeForRegisFb = "LastTimeForRgisFB";

    public static String lastTimeForRegisChargingFb = "LastTimeForRgisChargingFB";
    public static String showFbChargingNumberToday = "ShowFBChargingNumberToday";

    public static String lastTimeForRegisChargingAdmob = "LastTimeForRgisChargingAdmob";
    public static String showAdmobChargingNumberToday = "ShowAdmobChargingNumberToday";

    public static String googleService = "GoogleService";

    //当前是否是vip会员
    public static String hasPurchase = "HAS_PURCHASE";
    public static String showPhotoUninstallTip = "SHOW_PHOTO_UNINSTALL_TIP";

    public static String showAddPhotoTip = "SHOW_ADD_PHOTO_TIP";

    public static String lockViewPurchaseGuidance = "LockViewPurchaseGuidance";

    //上次查询购买信息
    public static String lastCheckPurchase = "LastCheckPurchase";
    public static String getAppLockSoloLastTime = "GetAppLockSoloLastTime";
    public static String getChargingSoloLastTime = "GetChargingSoloLastTime";

    public static String chargingShowAdToLocal = "ChargingShowAdToLocal";

    public static String reInterLockAppBackFbTime = "ReInterLockAppBackFBTime";
    public static String hasDealAbGroupForEcmp = "HasDealAbGroupForEcmp";
    public static String abGroupForEcmp = "AbGroupForEcmp";
    public static String getAbEcmpForLastTime = "GetAbEcmpForLastTime";
    //插屏点击分组标识
    public static String hasDealAbGroupForInterAd = "HasDealAbGroupForInterAd";
    public static String abGroupForInterAd = "AbGroupForInterAd";

    public static String appLockViewVipRecommNum = "AppLockViewVIPRecommNum";

    // 充电广告标记
    public static String chargingAdViewShowTime = "ChargingAdViewShowTime";
    //用户使用时间
    public static String chargingUserTime = "ChargingUserTime";
    //标记位
    public static String chargingUserFlag = "ChargingUserFlag";
    public static String needShowCharingTip = "NeedShowCharingTip";

    //充电AB测套路名
    public static String dealGroupChargingFlag = "DealGroupChargingFlag";
    //组别
    public static String groupChargingNumber = "GroupChargingNumber";

    /**
     * Kept as a separate key from its flag below, so the time and the flag are stored
     * independently.
     */
    public static String newUserForAppLockTime = "NewUserForAppLockTime";
    //标记位
    public static String newUserForAppLockTimeFlag = "NewUserForAppLockTimeFlag";

    public static String showAdmobAdNum = "ShowAdmobAdNum";
    public static String lastTimeForRqAdmob = "LastTimeForRQAdmob";

    public static String getWallAdmobAdLastTime2 = "GetWallAdmobADLastTime2";

    public static String showSoloNumberToday = "ShowSoloNumberToday";

    public static String lastTimeForRqSolo = "LastTimeForRQSolo";

    public static String lastTimeForKikaAppLockView = "LastTimeForKikaAppLockView";

    // ------------------------照片保险箱------------------------//

    //保险箱--所有内容
    public static String hidePictureTotal = "HIDE_PICTURE_TOTAL";
    //隐藏视频
    public static String hideVideo = "HIDE_VIDEO";
    //保险箱的文件数量（包括图片和视频）
    public static String hideFileCount = "HIDE_FILE_COUNT";
    //一天的时间统计
    public static String oneDayTimeStatistics = "ONE_DAY_TIME_STATISTICS";
    //图片顺序排列
    public static String imageSequence = "IMAGE_SEQUENCE";
    //视频顺序排列
    public static String videoSequence = "VIDEO_SEQUENCE";
    //新安装应用
    public static String newlyInstalled = "NEWLY_INSTALLED";
    //应用锁推广
    public static String appLockRecommended = "APP_LOCK_RECOMMENDED";
    //主题位置
    public static String themePosition = "THEME_POSITION";
    //浏览器快捷方式
    public static String browserShortcutTip = "BROWSER_SHORTCUT_TIP";

    // ----------------------诈骗电话功能切换位置----------------------//

    public static String callBackView = "CALL_BACK_VIEW";

    // ----------------------从手机通话记录中获取电话号码个数----------------------//

    public static int callRecordCount = 0;

    // ----------------------诈骗电话功能不再提示----------------------//

    public static String callRecordDoNotShow = "CALL_RECORD_DO_NOT_SHOW";

    // ----------------------诈骗电话功能相关信息----------------------//

    public static String callSpecialPhone = "CALL_SPECIAL_PHONE";
    public static String callSafetyPhone = "CALL_SAFETY_PHONE";
    //记录电话号码
    public static String callRecordPhone = "CALL_RECORD_PHONE";

    // ----------------------诈骗电话接听浮标位置----------------------//

    public static String floatWindow = "FLOAT_WINDOW";

    // ----------------------人物排序---电话号码----------------------//

    public static String peopleCallPhoneNumber = "People_Call_Phone_Number";
    // ----------------------人物排序---电话号码对应的姓名----------------------//

    public static String peopleCallPhoneName = "People_Call_Phone_Name";

    public static String floatWindowTimeOpen = "FLOAT_WINDOW_TIME_OPEN";

    public static String floatOpenOne = "FLOAT_OPEN_ONE";

    public static String serveYesOrNoLast = "Serve_Yes_Or_No_Last";

    // ----------------------通话解析错误----------------------//

    public static String callRecordError = "CALL_RECORD_ERROR";

    // ----------------------通话录音----------------------//

    public static String lockRecordDirectory = android.os.Environment.getExternalStorageDirectory() + "/.lockrecord";

    public static String firstTime = "FIRST_TIME";

    public static String contactsId = "CONTACTS_ID";

    //-----------------手机当前的状态---------------------//
    public static String status = "status";
    /**
     * The value equals the framework's battery-level extra name, level, as status above equals the
     * battery-status extra name, so reading either from a battery-changed intent gets the
     * platform's values.
     */
    public static String level = "level";
    public static String inChargeFlag = "inCharge";

    public static String animate = "animate";
    public static String keepCharge = "keepcharge";

    public static String firstLockerView = "FirstLockerView";

    public static String getCoverFbLastTime = "GetCoverFbLastTime";
    public static String getCoverAdmobLastTime = "GetCoverAdmobLastTime";

    //--------------------音乐推荐----------------------//
    public static String musicRecommendOneTime = "MUSIC_RECOMMEND_ONETIME";
    //音乐推荐显示次数
    public static String musicRecommendShowTime = "MUSIC_RECOMMEND_SHOW_TIME";


    public static String cmAdCache = "CM_AD_CACHE";

    /**
     * Held under a value distinct from getLastTimeConfigJson, as cmConfigJson is distinct from
     * configJson, so the two configs and their times never collide.
     */
    public static String getLastTimeConfigJsonCm = "GetLastTimeConfigJson_CM";

    public static String cmConfigJson = "CM_ConfigJson";

    /**
     * Holds a number, 10, rather than a key; like every field here it is not final, so a runtime
     * assignment changes what every later reader sees.
     */
    public static int maxRetry = 10;

    //记录时候替换了新的apk
    public static String appIsReplaced = "APP_IS_REPLACED";

    //锁屏窗口(AppLockView)读取的键, 与上面密码界面写入的键相同
    public static String LOCK_TYPE = appLockCurrentPasswordType;
    /**
     * Copied from appLockCurrentPasswordId when the class initializes; because the source is not
     * final, reassigning the source later does not change this copy. Each alias must stay below
     * its source, since a forward reference to a non-final static by simple name will not compile.
     */
    public static String LOCK_THEME_ID = appLockCurrentPasswordId;
    /**
     * Equals appLockCurrentPassword's value, the string AppLockCurrentPassword.
     */
    public static String LOCK_PASSWORD = appLockCurrentPassword;
    /**
     * Shares hasPurchase's value, HAS_PURCHASE, so both names address one entry.
     */
    public static String HAS_PURCHASED = hasPurchase;
    /**
     * Same text as ignoreVersion, IgnoreVersion.
     */
    public static String IGNORED_UPDATE_VERSION = ignoreVersion;
    /**
     * Same text as getUpdateNotificationTime.
     */
    public static String UPDATE_NOTIFICATION_TIME = getUpdateNotificationTime;
    public static String RANDOM_NUMBER_KEYBOARD = randomKeyboard;
    /**
     * Same text as localThemeNumber, LocalThemeNumber.
     */
    public static String SEEN_THEME_NUMBER = localThemeNumber;
    /**
     * Same text as codeEntry, CODE_ENTRY.
     */
    public static String INTRUDER_TRIGGER_TIMES = codeEntry;
    /**
     * An int, not a key: takes defaultTwo's value of 2 at initialization.
     */
    public static int DEFAULT_INTRUDER_TRIGGER_TIMES = defaultTwo;
    /**
     * Same text as switchTakePhoto, SwitchTakePhoto.
     */
    public static String INTRUDER_CAMERA_ENABLED = switchTakePhoto;
    /**
     * Same text as newIntruder, NewIntruder.
     */
    public static String INTRUDER_ALERT_COUNT = newIntruder;
}
