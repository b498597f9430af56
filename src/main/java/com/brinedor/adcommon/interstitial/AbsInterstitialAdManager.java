/*
 * Base for interstitial ad managers: subclasses supply the check, show, load, release and create
 * steps and call back through interstitialListener, which stays null until setOnAdListener sets
 * it.
 */
package com.brinedor.adcommon.interstitial;

public abstract class AbsInterstitialAdManager {
    public InterstitialListener interstitialListener;

    public AbsInterstitialAdManager() {

    }
    //对外提供的查询方法
    public abstract boolean isLoadedInterstitialAd();

    /**
     * 对外提供的显示时机方法
     */
    public abstract boolean showInterstitial();

    //对外提供的加载广告的方法
    public abstract void loadInterstitial();

    //对外提供的释放资源的方法
    public abstract void destory();

    /**
     * 初始化插页广告
     */
    public abstract AbsInterstitialAdManager createInterstitialAd();


    public void setOnAdListener(InterstitialListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }
}
