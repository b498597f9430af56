package com.brinedor.adcommon;

import android.content.Context;

import com.brinedor.adcommon.entity.config.ConfigBean;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Fetches the ad config from the server and keeps it in shared preferences. It also stores the
 * new-user threshold, the interstitial interval and the applock values for the rest of the
 * library. When offline or on error, it falls back to the cached string or the bundled
 * configad.json.
 */
public class HttpGetConfig {

    URL url;
    HttpURLConnection urlConnection;

    /**
     * Get请求,获得返回数据
     *
     * @param context
     * @param urlStr
     * @return
     */
    public ConfigBean doGet(final Context context, final String urlStr) {
        final ConfigBean[] configBean = {null};
        boolean isNewUserFlag = false;
        // 获取本地保存的打开次数
        String openAPPTimesStr = AdCommonSharedPreferencesUitl.getSharedPreferencesString(context, "open_application_times", null);
        //当前软件启动的次数;
        int openAPPTimes = 0;
        // 如果字符串不为空,且判断为数字
        if ((openAPPTimesStr != null) && AdCommonUtils.isNumeric(openAPPTimesStr)) {
            //取得软件打开的次数
            openAPPTimes = Integer.parseInt(openAPPTimesStr);
            // The count only advances when the stored value is numeric. On the first run, or if
            // the value is not numeric, "0" is stored and 0 is used for this request.
            openAPPTimes++;
            // 增加打开次数
            AdCommonSharedPreferencesUitl.setSharedPreferencesString(context, "open_application_times", openAPPTimes + "");
        } else {
            AdCommonSharedPreferencesUitl.setSharedPreferencesString(context, "open_application_times", "0");
        }

        // The threshold comes from the preference written by the last successful fetch, since this
        // method only stores newUserTimes further down. Before any fetch the default is 10. With a
        // stored count of "10", openAPPTimes becomes 11, so 11 > 10 and isNew=1.
        if (openAPPTimes > AdCommonSharedPreferencesUitl.getSharedPreferencesInt(context, AdCommonConstants.FROM_IS_NEW_USER, 10)) {
            isNewUserFlag = true;
        }
        //拼接URL;
        StringBuilder builder = new StringBuilder();
        builder.append(urlStr);
        //添加当前程序的版本号
        builder.append("?");
        builder.append("version=");
        builder.append(AdCommonUtils.getVersionCode(context));
        //在这里需要在添加是否是新用户,以及当前的地理位置和当前程序的包名,这样方便后台统计和处理;
        builder.append("&country=");
        // The country comes from the default locale and is lowercased, for example "US" becomes
        // "us". It can be empty when the locale has no country.
        builder.append(Locale.getDefault().getCountry().toLowerCase());
        builder.append("&isNew=");
        //是否是新用户,0不是  1是
        builder.append(isNewUserFlag ? 1 : 0);
        builder.append("&package=");
        builder.append(AdCommonUtils.getPackageName(context));

        try {
            //首先对网络状况进行检查;
            if (AdCommonUtils.isNetworkAvailable(context)) {
                LogUtils.e("HttpGetConfig", builder.toString());
                url = new URL(builder.toString());
                // 获取Url连接
                urlConnection = (HttpURLConnection) url.openConnection();
                // 获取输入流
                InputStream inputStream = null;
                BufferedReader bufferedReader = null;
                String result = "";
                try {
                    inputStream = urlConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    bufferedReader = new BufferedReader(inputStreamReader);
                    //读取数据
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        // readLine drops line breaks, so the reply is joined into one line. JSON
                        // parses the same either way.
                        result += line;
                    }
                } finally {
                    try {
                        //关闭流
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                    } finally {
                        //断开Url连接
                        urlConnection.disconnect();
                    }
                }

                //JSON解析为对象
                configBean[0] = new Gson().fromJson(result, ConfigBean.class);
                //缓存数据
                if (configBean[0] != null && configBean[0].getList() != null && configBean[0].getList().size() > 0) {
                    AdCommonSharedPreferencesUitl.setSharedPreferencesString(context, "ad_config_str", result);
                }

                //判定新用户的打开次数
                int noVideoTime = 10;
                // This is written even when the list check above failed. If the server omits
                // newUserTimes, the stored threshold goes back to 10.
                if (configBean[0] != null && configBean[0].getNewUserTimes() != null) {
                    noVideoTime = configBean[0].getNewUserTimes();
                }else{
                    noVideoTime = 10;
                }
                //缓存数据
                AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, AdCommonConstants.FROM_IS_NEW_USER, noVideoTime);

                //两次插屏广告的时间间隔
                int counter = 10;
                if (configBean[0] != null && configBean[0].getScreenTimeInterval() != null) {
                    counter = configBean[0].getScreenTimeInterval();
                }else {
                    counter = 10;
                }
                AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, AdCommonConstants.AD_TWO_INTERSTITIAL_TIME, counter);

                // All five values must be present before any of them is stored. If one is missing,
                // the values from an earlier config stay untouched.
                if(configBean[0] != null && configBean[0].getAttributes() != null
                      && configBean[0].getAttributes().getApplock_fullscreen_after_showlock_times() != null
                      && configBean[0].getAttributes().getApplock_fullscreen_hours() != null
                        && configBean[0].getAttributes().getApplock_interstitial_after_unlocksuccess_times() != null
                        && configBean[0].getAttributes().getApplock_interstitial_hours() != null
                        && configBean[0].getAttributes().getApplock_lock_fullscreen_interstitial_effective_time() != null

                        ){
                    AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, "getApplock_fullscreen_after_showlock_timesForServer",
                            configBean[0].getAttributes().getApplock_fullscreen_after_showlock_times());

                    AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, "getApplock_fullscreen_hoursForServer",
                            configBean[0].getAttributes().getApplock_fullscreen_hours());
                    AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, "getApplock_interstitial_after_unlocksuccess_timesForServer",
                            configBean[0].getAttributes().getApplock_interstitial_after_unlocksuccess_times());

                    AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, "getApplock_interstitial_hoursForServer",
                            configBean[0].getAttributes().getApplock_interstitial_hours());
                    AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, "getApplock_lock_fullscreen_interstitial_effective_time",
                            configBean[0].getAttributes().getApplock_lock_fullscreen_interstitial_effective_time());
                }

            } else {
                // When there is no network, the cached or bundled config is used and no request is
                // made.
                configBean[0] = getConfigBean(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any network, stream or JSON error falls back to the bundled asset, not to the cached
            // config string.
            configBean[0] = getConfigBeanForDebug(context);
        }
        // The result is null only if the fallback asset could not be read or parsed.
        return configBean[0];
    }

    /**
     * This always overwrites the cached string with the bundled asset, without the non-empty list
     * check that doGet applies. It returns null if reading or parsing the asset throws.
     */
    private ConfigBean getConfigBeanForDebug(Context context) {
        ConfigBean configBean = null;
        try {
            String result;
            result = AdCommonUtils.getStringFromAsset(context, "configad.json");
            AdCommonSharedPreferencesUitl.setSharedPreferencesString(context, "ad_config_str", result);
            configBean = new Gson().fromJson(result, ConfigBean.class);
            //判定新用户的打开次数
            int noVideoTime = 10;
            if (configBean != null && configBean.getNewUserTimes() != null) {
                noVideoTime = configBean.getNewUserTimes();
            }else{
                noVideoTime = 10;
            }
            //缓存数据
            AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, AdCommonConstants.FROM_IS_NEW_USER, noVideoTime);


            //两次插屏广告的时间间隔
            int counter = 10;
            if (configBean != null && configBean.getScreenTimeInterval() != null) {
                counter = configBean.getScreenTimeInterval();
            }else {
                counter = 10;
            }
            AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, AdCommonConstants.AD_TWO_INTERSTITIAL_TIME, counter);

            if(configBean != null && configBean.getAttributes() != null
                    && configBean.getAttributes().getApplock_fullscreen_after_showlock_times() != null
                    && configBean.getAttributes().getApplock_fullscreen_hours() != null
                    && configBean.getAttributes().getApplock_interstitial_after_unlocksuccess_times() != null
                    && configBean.getAttributes().getApplock_interstitial_hours() != null
                    && configBean.getAttributes().getApplock_lock_fullscreen_interstitial_effective_time() != null

                    ){
                AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, "getApplock_fullscreen_after_showlock_timesForServer",
                        configBean.getAttributes().getApplock_fullscreen_after_showlock_times());

                AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, "getApplock_fullscreen_hoursForServer",
                        configBean.getAttributes().getApplock_fullscreen_hours());
                AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, "getApplock_interstitial_after_unlocksuccess_timesForServer",
                        configBean.getAttributes().getApplock_interstitial_after_unlocksuccess_times());

                AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, "getApplock_interstitial_hoursForServer",
                        configBean.getAttributes().getApplock_interstitial_hours());
                AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, "getApplock_lock_fullscreen_interstitial_effective_time",
                        configBean.getAttributes().getApplock_lock_fullscreen_interstitial_effective_time());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return configBean;
    }

    /**
     * This is used when there is no network. It prefers the cached string and falls back to the
     * bundled asset when the cache is empty or blank.
     */
    private ConfigBean getConfigBean(Context context) {
        ConfigBean configBean = null;
        String result = AdCommonSharedPreferencesUitl.getSharedPreferencesString(context, "ad_config_str", "");
        if (result == null || result.trim().length() <= 0) {
            result = AdCommonUtils.getStringFromAsset(context, "configad.json");
            AdCommonSharedPreferencesUitl.setSharedPreferencesString(context, "ad_config_str", result);
            configBean = new Gson().fromJson(result, ConfigBean.class);
        } else {
            configBean = new Gson().fromJson(result, ConfigBean.class);
            // 缓存的配置版本与当前程序版本不一致时,改用assets中的配置
            if (!configBean.getVersion().equalsIgnoreCase(AdCommonUtils.getVersionCode(context) + "")) {
                result = AdCommonUtils.getStringFromAsset(context, "configad.json");
                AdCommonSharedPreferencesUitl.setSharedPreferencesString(context, "ad_config_str", result);
                configBean = new Gson().fromJson(result, ConfigBean.class);
            }
        }

        int noVideoTime = 10;
        if (configBean != null && configBean.getNewUserTimes() != null) {
            noVideoTime = configBean.getNewUserTimes();
        }else{
            noVideoTime = 10;
        }
        //缓存数据
        AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, AdCommonConstants.FROM_IS_NEW_USER, noVideoTime);

       // Unlike doGet, this path does not store AD_TWO_INTERSTITIAL_TIME, so the interval from an
       // earlier config is kept.
       if(configBean != null && configBean.getAttributes() != null
                 && configBean.getAttributes().getApplock_fullscreen_after_showlock_times() != null
                 && configBean.getAttributes().getApplock_fullscreen_hours() != null
                 && configBean.getAttributes().getApplock_interstitial_after_unlocksuccess_times() != null
                 && configBean.getAttributes().getApplock_interstitial_hours() != null
                 && configBean.getAttributes().getApplock_lock_fullscreen_interstitial_effective_time() != null

                 ){
             AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, "getApplock_fullscreen_after_showlock_timesForServer",
                     configBean.getAttributes().getApplock_fullscreen_after_showlock_times());

             AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, "getApplock_fullscreen_hoursForServer",
                     configBean.getAttributes().getApplock_fullscreen_hours());
             AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, "getApplock_interstitial_after_unlocksuccess_timesForServer",
                     configBean.getAttributes().getApplock_interstitial_after_unlocksuccess_times());

             AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, "getApplock_interstitial_hoursForServer",
                     configBean.getAttributes().getApplock_interstitial_hours());
             AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, "getApplock_lock_fullscreen_interstitial_effective_time",
                     configBean.getAttributes().getApplock_lock_fullscreen_interstitial_effective_time());
        }
        return configBean;
    }

}
