/*
 * Wraps an Audience Network interstitial for one placement id and position. createInterstitialAd
 * destroys any previous ad, builds a new one and attaches a listener for its lifetime. That
 * listener reports both clicks and dismissals through onClickAd. loadInterstitial starts a
 * request, and showInterstitial displays a loaded ad and increments a per-position show counter in
 * shared preferences. destory releases the SDK object so later shows return false.
 */
package com.brinedor.adcommon.interstitial;

import android.content.Context;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.brinedor.adcommon.AdCommonConstants;
import com.brinedor.adcommon.AdCommonSharedPreferencesUitl;

public class FbInterstitialAdManager extends AbsInterstitialAdManager {

    private InterstitialAd  mInterstitialAd;
    private String          adid;
    private String          position;
    private Context         mContext;
    /**
     * Set to true after a successful show and not read in this class.
     */
    boolean                 isShowed = false;

    public FbInterstitialAdManager(Context mContext,String adid,String position){
        try{
            this.mContext =mContext;
            this.adid     =adid;
            this.position =position;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public AbsInterstitialAdManager createInterstitialAd() {
        try {

            // The old ad is destroyed before being replaced, so repeated create calls keep one
            // live SDK object.
            if (mInterstitialAd != null) {
                mInterstitialAd.destroy();
                mInterstitialAd = null;
            }
            mInterstitialAd = new InterstitialAd(mContext, adid);
            // Attached at creation, so every later loadAd on this instance reports through this
            // listener.
            mInterstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);
                    // Fires on click, and again on dismissal below, so a click followed by closing
                    // the ad calls onClickAd twice.
                    if (interstitialListener != null) {
                        interstitialListener.onClickAd();
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    super.onInterstitialDisplayed(ad);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                    if (interstitialListener != null) {
                        interstitialListener.onClickAd();
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    super.onLoggingImpression(ad);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void loadInterstitial() {
        try{
            // There is no loading-state guard here; each call issues a new load request on the
            // current ad.
            mInterstitialAd.loadAd();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean showInterstitial() {
        try {
            if (mInterstitialAd!=null&&mInterstitialAd.isAdLoaded()) {
                mInterstitialAd.show();
                // The counter lives under FROM_FACEBOOK + position and defaults to 1, so the first
                // show stores 2 (1+1). A stored 3 becomes 4.
                int from_facebook_times_ = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(mContext, AdCommonConstants.FROM_FACEBOOK + position, 1)+1;
                AdCommonSharedPreferencesUitl.setSharedPreferencesInt(mContext, AdCommonConstants.FROM_FACEBOOK + position, from_facebook_times_);
                isShowed=true;
                return true;
            }

            return false;
        }catch(Exception e){
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void destory() {
        // Calls the SDK destroy before dropping the reference.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public boolean isLoadedInterstitialAd() {
        if(mInterstitialAd!=null){
            return mInterstitialAd.isAdLoaded();
        }
        return false;
    }
}
