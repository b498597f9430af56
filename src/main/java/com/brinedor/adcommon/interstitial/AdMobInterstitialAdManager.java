/*
 * Wraps a Google Mobile Ads interstitial for one ad unit id and position. The constructor only
 * stores its arguments, and createInterstitialAd builds the ad object. loadInterstitial then
 * requests an ad and attaches a listener. showInterstitial displays a loaded ad and bumps a
 * per-position show counter in shared preferences. destory drops the reference, so
 * showInterstitial and isLoadedInterstitialAd return false until createInterstitialAd runs again.
 */
package com.brinedor.adcommon.interstitial;

import android.content.Context;

import com.brinedor.adcommon.AdCommonConstants;
import com.brinedor.adcommon.AdCommonSharedPreferencesUitl;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Wraps one AdMob interstitial for a single ad unit id and position. Call
 * createInterstitialAd before loading; until then the ad is null.
 */
public class AdMobInterstitialAdManager extends AbsInterstitialAdManager {

    private InterstitialAd  mInterstitialAd;
    private String          adid;
    private String          position;
    private Context         mContext;
    /**
     * Set to true after a successful show and never reset in this class.
     */
    boolean                 isShowed=false;

    public AdMobInterstitialAdManager(Context mContext,String adid,String position){
        try{
            this.mContext =mContext;
            this.adid     =adid;
            this.position =position;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only creates the ad and sets its unit id; it neither loads nor shows.
     * Each call replaces the previous instance.
     */
    @Override
    public AbsInterstitialAdManager createInterstitialAd() {
        try {
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId(adid);
        }catch(Exception e){
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public boolean showInterstitial() {

        try {
            // Without a loaded ad this returns false and leaves the counter untouched.
            if (mInterstitialAd!=null&&mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                // The counter lives under FROM_ADMOB + position and defaults to 1, so the first
                // show stores 2 (1+1). A stored 5 becomes 6.
                int from_admob_times_ = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(mContext, AdCommonConstants.FROM_ADMOB + position, 1)+1;
                AdCommonSharedPreferencesUitl.setSharedPreferencesInt(mContext, AdCommonConstants.FROM_ADMOB + position, from_admob_times_);
                isShowed=true;
                return true;
            }
        }catch ( Exception e){
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void loadInterstitial() {

        try {
            // Skips a new request while one is in flight or an ad is already loaded, so repeated
            // calls don't restart loading.
            if (!mInterstitialAd.isLoading()&&!mInterstitialAd.isLoaded()) {
                AdRequest interstitialRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(interstitialRequest);
                // The listener is attached after loadAd is called. Of its callbacks, only the
                // close callback reaches interstitialListener.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Closing the ad is reported through onClickAd; no other
                        // InterstitialListener method is called here.
                        if(interstitialListener!=null){
                            interstitialListener.onClickAd();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void destory(){
        // Only clears the reference; no SDK cleanup is invoked.
        if(mInterstitialAd!=null){
            mInterstitialAd=null;
        }
    }

    @Override
    public boolean isLoadedInterstitialAd(){
        if(mInterstitialAd!=null){
            return mInterstitialAd.isLoaded();
        }
        return false;
    }

}
