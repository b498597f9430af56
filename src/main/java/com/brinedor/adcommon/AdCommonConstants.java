package com.brinedor.adcommon;

/**
 * Platform names as the ad config writes them ("from"), preference keys, and the ad servers.
 */
public class AdCommonConstants {
    public static final String FROM_FACEBOOK = "facebook";
    public static final String FROM_ADMOB = "admob";
    public static final String FROM_BAIDU = "baidu";
    public static final String FROM_FOTOSDK = "fotosdk";
    public static final String FROM_YEAHMOBI = "yeahmobi";
    public static final String FROM_ALTAMOB = "altamob";
    public static final String FROM_PROMOTION = "promotion";
    public static final String FROM_MOBVISTA = "mobvista";
    public static final String FROM_MOPUB = "mopub";

    // Day stamp of the per-position request counters, and of the lucky-order counters.
    public static final String FROM_PLATFOM = "from_platfom_time";
    public static final String FROM_FOR_LUCKY_MONKEY_PLATFOM = "from_for_lucky_monkey_platfom_time";
    public static final long FROM_PLATFOM_TIME_ONE_DAY = 24 * 60 * 60 * 1000L;
    public static final String POSITION_FOR_LUCKY_MONKEY_ADREQUEST = "lucky_monkey_adrequest";

    public static final String FROM_IS_NEW_USER = "from_is_new_user";
    public static final String AD_TWO_INTERSTITIAL_TIME = "ad_two_interstitial_time";

    public static final String HTTP_URL_GET_CONFIG = "http://api.fotoad.example/adconfig";
    public static final String HTTP_URL_GET_PROMOTION = "http://api.fotoad.example/promotion";
    public static final String HTTP_URL_GET_STATISTICS = "http://api.fotoad.example/statistics";
}
