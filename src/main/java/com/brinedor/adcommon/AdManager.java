package com.brinedor.adcommon;

import android.content.Context;

import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.entity.NativeAdInterf;
import com.brinedor.adcommon.entity.config.ConfigBean;
import com.brinedor.adcommon.entity.config.PlatformBean;
import com.brinedor.adcommon.entity.config.PostionAdBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the ad config, asks the platforms for native ads by id, and hands every answer to all
 * registered listeners (each AdView keeps only its own ids).
 */
public class AdManager {

    private static volatile AdManager instance;

    private final Context context;
    private volatile ConfigBean configBean;
    private final List<AdListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, AbsNativeAd> loadingAds = new HashMap<>();
    private final Map<String, AbsNativeAd> loadedAds = new HashMap<>();

    private final AdListener dispatcher = new AdListener() {
        @Override
        public void onError(AbsNativeAd ad, Object error) {
            loadingAds.remove(ad.getId());
            for (AdListener l : listeners) {
                l.onError(ad, error);
            }
        }

        @Override
        public void onAdLoaded(AbsNativeAd ad) {
            loadingAds.remove(ad.getId());
            loadedAds.put(ad.getId(), ad);
            for (AdListener l : listeners) {
                l.onAdLoaded(ad);
            }
        }

        @Override
        public void onClickAd(AbsNativeAd ad) {
            for (AdListener l : listeners) {
                l.onClickAd(ad);
            }
        }
    };

    private AdManager(Context context) {
        this.context = context;
    }

    public static AdManager instance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void initConfig(String configJson) {
        try {
            configBean = new Gson().fromJson(configJson, ConfigBean.class);
        } catch (Exception e) {
            LogUtils.e("AdManager", "bad ad config: " + e);
        }
    }

    /**
     * Fetches the ad server's config in the background; it replaces the current one when it
     * arrives (HttpGetConfig falls back to the cached or bundled copy).
     */
    public void fetchAdConfigInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConfigBean bean = new HttpGetConfig().doGet(context, AdCommonConstants.HTTP_URL_GET_CONFIG);
                if (bean != null && bean.getList() != null) {
                    configBean = bean;
                }
            }
        }).start();
    }

    public ConfigBean getConfigBean() {
        return configBean;
    }

    public void addListener(AdListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AdListener listener) {
        listeners.remove(listener);
    }

    public void requestAd(int type, String adid, boolean preload, String position, int templateId) {
        List<PlatformBean> platforms = null;
        if (configBean != null && configBean.getList() != null) {
            PostionAdBean pos = configBean.getList().get(position);
            platforms = pos != null ? pos.getPlatform() : null;
        }
        AbsNativeAd ad = AbsNativeAd.create(context, type, adid, position, platforms);
        if (ad == null) {
            LogUtils.e("AdManager", "no ad for platform " + type + " at " + position);
            return;
        }
        ad.listener = dispatcher;
        loadingAds.put(adid, ad);
        ad.loadAd();
    }

    /**
     * Hands an ad that is already loaded for this id to the listeners again.
     */
    public void requestBackupAd(int type, String adid) {
        AbsNativeAd ad = loadedAds.get(adid);
        if (ad != null && ad.isAdLoaded()) {
            dispatcher.onAdLoaded(ad);
        }
    }

    public boolean isAdLoading(String adid) {
        return loadingAds.containsKey(adid);
    }

    public void destoryAdByID(String adid) {
        destroy(loadingAds.remove(adid));
        destroy(loadedAds.remove(adid));
    }

    public void destoryAdByIDForAltaMob(String adid) {
        AbsNativeAd ad = loadedAds.get(adid);
        if (ad != null && ad.getAdChannelType() == NativeAdInterf.CHANNEL_TYPE_ALTAMOB) {
            destoryAdByID(adid);
        }
    }

    public void clearnMaps() {
        for (AbsNativeAd ad : new ArrayList<>(loadingAds.values())) {
            destroy(ad);
        }
        for (AbsNativeAd ad : new ArrayList<>(loadedAds.values())) {
            destroy(ad);
        }
        loadingAds.clear();
        loadedAds.clear();
    }

    private void destroy(AbsNativeAd ad) {
        if (ad != null) {
            ad.destroy();
        }
    }
}
