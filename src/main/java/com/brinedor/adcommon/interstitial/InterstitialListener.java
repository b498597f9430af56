/*
 * Callbacks for interstitial events; the managers shown only ever call onClickAd.
 */
package com.brinedor.adcommon.interstitial;

public interface InterstitialListener {
    void onClickAd();
    void onError();
    void onAdLoaded();
}
