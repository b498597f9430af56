/*
 * Picks one ad source for an interstitial position from the shared config and builds the matching
 * manager. The first instance call creates the single instance. Its constructor calls
 * pickAdSource, which collects a "from:id" candidate for each data entry of every platform still
 * under its daily request cap and chooses one at random. randomAnAdId turns each configured id
 * spec into one concrete id. The constructor splits the chosen string at its first colon and picks
 * a Facebook or an AdMob manager.
 */
package com.brinedor.adcommon.interstitial;

import android.content.Context;

import com.brinedor.adcommon.AdCommonConstants;
import com.brinedor.adcommon.AdCommonSharedPreferencesUitl;
import com.brinedor.adcommon.AdCommonUtils;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.entity.config.ConfigBean;
import com.brinedor.adcommon.entity.config.PlatformBean;
import com.brinedor.adcommon.entity.config.PlatformDataBean;
import com.brinedor.adcommon.entity.config.PostionAdBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class AdInterstitialManagerFactory {

    private Context mContext;
    public AbsInterstitialAdManager absInterstitialAdManager;

    /**
     * Volatile so the double-checked creation in instance publishes a fully built object to other
     * threads.
     */
    public static volatile AdInterstitialManagerFactory instance;

    /**
     * Cap for the platform being checked, overwritten on each pass of the loop in pickAdSource.
     */
    int oneDayRequestTimes;

    public static AdInterstitialManagerFactory instance(Context context, String position) {
        // Only the first call's context and position are used; later calls return the same
        // instance whatever position they pass. Creation locks on AdManager.class.
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null){
                    instance = new AdInterstitialManagerFactory(context.getApplicationContext(),position);
                }
            }
        }
        return instance;
    }

    public AbsInterstitialAdManager getInterstitialAdManager() {
        return absInterstitialAdManager;
    }

    /**
     * Any failure, such as a null result from pickAdSource making indexOf throw,
     * is caught. absInterstitialAdManager then stays null, and so does
     * getInterstitialAdManager().
     */
    public AdInterstitialManagerFactory(Context mContext, String position) {
        try {
            this.mContext = mContext;
            String adSource = pickAdSource(position);
            // Splitting at the first colon: "X:a:b" gives from "X" and adId "a:b".
            String from = adSource.substring(0, adSource.indexOf(":"));
            String adId = adSource.substring(adSource.indexOf(":") + 1, adSource.length());

            // Any source other than Facebook, compared ignoring case, gets an AdMob manager,
            // including Baidu, MoPub and the rest.
            if (!from.equalsIgnoreCase(AdCommonConstants.FROM_FACEBOOK)) {
                absInterstitialAdManager = new AdMobInterstitialAdManager(mContext, adId,position);
            } else {
                absInterstitialAdManager = new FbInterstitialAdManager(mContext, adId,position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String pickAdSource(String position) {
        try {
            String admob_str = null;
            ConfigBean configJson  = AdManager.instance(mContext).getConfigBean();
            List<String> positionKeys = new ArrayList<>();
            PostionAdBean adBean = null;
            // adBean stays null when the config, its map or the position's entry is missing; the
            // dereference below then throws and the catch returns null.
            if ( configJson != null && configJson.getList() != null && configJson.getList().size()>0) {
                if (configJson.getList().containsKey(position)) {
                    adBean = configJson.getList().get(position);
                }
            }

            List<PlatformBean> orderPlatform = adBean.getPlatform();// 该广告位配置的广告平台列表
            for (int i=0; i<orderPlatform.size(); i++) {
                PlatformBean platform = orderPlatform.get(i);
                List<PlatformDataBean> data = platform.getData();

                // These two values come from the position, not the platform, so every pass of the
                // loop writes the same numbers.
                AdCommonSharedPreferencesUitl.setSharedPreferencesInt(mContext,position+"_Active",adBean.getPromotion().getGrab().getActive());
                AdCommonSharedPreferencesUitl.setSharedPreferencesInt(mContext,position+"_Delay_times",adBean.getPromotion().getGrab().getDelay_times());

                // Once more than FROM_PLATFOM_TIME_ONE_DAY ms have passed since the stored time,
                // the counters of every configured position reset to 1 and the time moves to now.
                // The time key carries no position.
                long  time = AdCommonSharedPreferencesUitl.getUserDefaultLong(mContext, AdCommonConstants.FROM_PLATFOM, 0);
                if (System.currentTimeMillis() - time > AdCommonConstants.FROM_PLATFOM_TIME_ONE_DAY) {
                    AdCommonSharedPreferencesUitl.resetDailyRequestTimes(mContext, configJson.getList().keySet());
                }
                // Each counter is read from FROM_x plus position with default 1; FbNativeAd raises
                // the Facebook one on each successful load.
                int  fb_request_times = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(mContext,AdCommonConstants.FROM_FACEBOOK+position, 1);
                int  bd_request_times = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(mContext, AdCommonConstants.FROM_BAIDU+position, 1);
                int  admob_request_times = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(mContext, AdCommonConstants.FROM_ADMOB+position, 1);
                int altamob_request_times = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(mContext, AdCommonConstants.FROM_ALTAMOB+position, 1);
                int promotion_request_times = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(mContext, AdCommonConstants.FROM_PROMOTION+position, 1);
                int mv_request_times = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(mContext, AdCommonConstants.FROM_MOBVISTA+position, 1);
                int mopub_request_times = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(mContext, AdCommonConstants.FROM_MOPUB+position, 1);

                // A configured cap wins; otherwise Facebook at locker_battery_activity gets 4 and
                // every other case gets 40000.
                if (platform != null && platform.getOneDayRequestTimes() != null) { // 限制广告平台的每天请求次数
                    oneDayRequestTimes = platform.getOneDayRequestTimes();
                } else {

                    List<String> list = Arrays.asList(new String[] {"locker_battery_activity"});

                    if (platform.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_FACEBOOK) && list.contains(position)) {
                        oneDayRequestTimes = 4;
                    } else {
                        oneDayRequestTimes = 40000;
                    }
                }


                // With cap 4, counters 1 through 4 pass, so starting from the default 1, four
                // loads are allowed before the check fails. Each data entry adds one candidate. A
                // platform whose name matches no branch, or whose counter exceeds the cap, adds
                // none.
                if (platform.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_FACEBOOK) && fb_request_times <= oneDayRequestTimes) {

                    for (int j = 0; j < data.size(); j++){
                        String adId = randomAnAdId(data.get(j).getAdid());
                        admob_str = AdCommonConstants.FROM_FACEBOOK+":"+adId;
                        positionKeys.add(admob_str);
                    }
                } else if (platform.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_BAIDU) && bd_request_times <= oneDayRequestTimes) {
                    for (int j = 0; j < data.size(); j++){
                        String adId = randomAnAdId(data.get(j).getAdid());
                        admob_str = AdCommonConstants.FROM_BAIDU+":"+adId;
                        positionKeys.add(admob_str);
                    }
                } else if (platform.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_FOTOSDK) && bd_request_times <= oneDayRequestTimes) {
                    for (int j = 0; j < data.size(); j++){
                        String adId = randomAnAdId(data.get(j).getAdid());
                        admob_str = AdCommonConstants.FROM_FOTOSDK+":"+adId;
                        positionKeys.add(admob_str);
                    }
                } else if (platform.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_ADMOB) && admob_request_times <= oneDayRequestTimes) {
                    for (int j = 0; j < data.size(); j++){
                        String adId = randomAnAdId(data.get(j).getAdid());
                        admob_str = AdCommonConstants.FROM_ADMOB+":"+adId;
                        positionKeys.add(admob_str);
                    }
                } else if (platform.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_ALTAMOB) && altamob_request_times <= oneDayRequestTimes) {
                    for (int j = 0; j < data.size(); j++){
                        String adId = randomAnAdId(data.get(j).getAdid());
                        admob_str = AdCommonConstants.FROM_ALTAMOB+":"+adId;
                        positionKeys.add(admob_str);
                    }
                } else if (platform.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_PROMOTION) && promotion_request_times <= oneDayRequestTimes) {
                    for (int j = 0; j < data.size(); j++){
                        String adId = randomAnAdId(data.get(j).getAdid());
                        admob_str = AdCommonConstants.FROM_PROMOTION+":"+adId;
                        positionKeys.add(admob_str);
                    }
                } else if (platform.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_MOBVISTA) && mv_request_times <= oneDayRequestTimes) {
                    for (int j = 0; j < data.size(); j++){
                        String adId = randomAnAdId(data.get(j).getAdid());
                        admob_str = AdCommonConstants.FROM_MOBVISTA+":"+adId;
                        positionKeys.add(admob_str);
                    }
                } else if (platform.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_MOPUB) && mopub_request_times <= oneDayRequestTimes) {
                    for (int j = 0; j < data.size(); j++){
                        String adId = randomAnAdId(data.get(j).getAdid());
                        admob_str = AdCommonConstants.FROM_MOPUB+":"+adId;
                        positionKeys.add(admob_str);
                    }
                }
            }

            if (positionKeys != null && !positionKeys.isEmpty()) {
                // The choice is uniform over candidates, so a platform weighs by its entry count:
                // two Facebook entries and one AdMob entry give Facebook 2 chances in 3. No
                // candidates yields null.
                int index = new Random().nextInt(positionKeys.size());
                return positionKeys.get(index);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String randomAnAdId(String ads_id) {
        try {
            // A user counts as new while the stored open count is at most this threshold, which is
            // 10 when unset. A missing or non-numeric open count reads as 0, so the user counts as
            // new.
            int open_user_times = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(mContext, AdCommonConstants.FROM_IS_NEW_USER, 10);
            String open_times_str = AdCommonSharedPreferencesUitl.getSharedPreferencesString(mContext,"open_application_times",null);
            int open_application_times = 0;
            if (open_times_str != null && AdCommonUtils.isNumeric(open_times_str)){
                open_application_times = Integer.parseInt(open_times_str);
            }
            // Ids without & are returned unchanged; with & but no *, the text before the first &
            // is kept, so "A&B" gives "A".
            if (ads_id.contains("&")){
                if (ads_id.contains("&") && !ads_id.contains("*")){
                    int before_index = ads_id.indexOf("&");
                    ads_id = ads_id.substring(0, before_index);
                }else if(ads_id.contains("&") && ads_id.contains("*")){
                    int before_index = ads_id.indexOf("&");
                    int next_index = ads_id.lastIndexOf("&");

                    int percent_index = ads_id.indexOf("*");
                    // Trace for "A&30*B&": the first & is at 1, * at 4 and the last & at 6, giving
                    // before_percent 30, before_str "A" and next_str "B".
                    int  before_percent = Integer.parseInt(ads_id.substring(before_index + 1, percent_index));

                    String before_str = ads_id.substring(0, before_index);
                    String next_str = ads_id.substring(percent_index + 1, next_index);

                    /**
                     * 新用户按 & 与 * 之间的百分比选用第一个 & 前的 id，否则用 * 与最后一个 & 之间的 id
                     */
                    int pms = new Random().nextInt(100);

                    // pms runs from 0 to 99, so with before_percent 30 a new user gets before_str
                    // for pms 0 to 29, 30 draws in 100; other users always get next_str.
                    if (open_application_times <= open_user_times) {
                        if (pms < before_percent) {
                            ads_id = before_str;
                        } else {
                            ads_id = next_str;
                        }
                    } else {
                        ads_id = next_str;
                    }
                }else {
                    ads_id = "YOUR_FB_PLACEMENT_ID";
                }
            }
        } catch (Exception e) {
            // A spec that does not fit makes parsing or substring throw, and the id becomes the
            // literal set here. Examples are a non-numeric percent, or "A&30*B", where the last &
            // comes before *.
            e.printStackTrace();
            ads_id = "YOUR_FB_PLACEMENT_ID";
        }
        return ads_id;
    }

}
