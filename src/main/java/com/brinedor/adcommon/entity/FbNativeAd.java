/*
 * Wraps one Facebook NativeAd as an AbsNativeAd. The constructor creates the SDK ad and attaches a
 * listener that forwards error, load and click callbacks to the inherited listener, and the
 * getters read their fields straight from the SDK ad. loadAd starts a request. onAdLoaded then
 * builds the AdChoicesView and raises the per-position Facebook counter in shared preferences, the
 * same key AdInterstitialManagerFactory compares with its daily cap. Callers register a view after
 * loading, unregister it when done, and call destroy last.
 */
package com.brinedor.adcommon.entity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.brinedor.adcommon.AdCommonConstants;
import com.brinedor.adcommon.AdCommonSharedPreferencesUitl;
import com.brinedor.adcommon.AnalysisUtils;
import com.brinedor.adcommon.LogUtils;
import com.brinedor.adcommon.R;
import com.brinedor.adcommon.entity.config.PlatformBean;

import java.util.List;

class FbNativeAd extends AbsNativeAd{


    private NativeAd nativeAd;
    private String id_;
    private Context mContext;
    private AdChoicesView adChoicesView;
    /**
     * Tag that goes into every analytics event and into the preference key of the daily counter;
     * setPosition changes both for later events.
     */
    private String position;

    FbNativeAd(Context context, String id, String position , List<PlatformBean> platformBean) {
        super(context, id);
        this.mContext = context;
        this.id_ = id;
        this.position = position;
        this.platformBean = platformBean;
        // The SDK ad is built on the application context, while AdChoicesView uses the context
        // exactly as passed in.
        nativeAd = new NativeAd(context.getApplicationContext(), id);
        nativeAd.setAdListener(new AdListener() {
             @Override
             public void onError(Ad ad, AdError e) {
                 // Errors and clicks are forwarded and logged only when a listener is set; with
                 // none the callback does nothing.
                 if (listener != null) {
                     listener.onError(FbNativeAd.this, e);
                     LogUtils.e("FbNativeAd",e.getErrorMessage() +"...........");
                 }
             }

             @Override
             public void onAdLoaded(Ad ad) {
                 // Without a listener a loaded result is dropped: no AdChoicesView is built and
                 // the counter is not raised. With one, the view is built on the first load and
                 // reused on later loads.
                 if (listener != null) {
                     if (adChoicesView==null)
                     adChoicesView = new AdChoicesView(mContext, nativeAd, true);
                     listener.onAdLoaded(FbNativeAd.this);
                     AnalysisUtils.logEvent(FbNativeAd.this.position+"广告onAdLoaded");
                     // The counter reads as 1 when the key is absent, so the first load stores 2;
                     // the factory skips Facebook for this position once the count exceeds its
                     // cap.
                     int times = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(mContext ,AdCommonConstants.FROM_FACEBOOK+FbNativeAd.this.position,1);
                     times += 1;
                     AdCommonSharedPreferencesUitl.setSharedPreferencesInt(mContext,AdCommonConstants.FROM_FACEBOOK+FbNativeAd.this.position,times);
                     LogUtils.e("oneDayRequestTimes", times + "  fbNativeAd onAdLoaded");
                 }
             }

             @Override
             public void onAdClicked(Ad ad) {
                 if (listener != null) {
                     listener.onClickAd(FbNativeAd.this);
                     AnalysisUtils.logEvent(FbNativeAd.this.position+"脸书广告onClickAd");
                 }
             }

             @Override
             public void onLoggingImpression(Ad ad) {

             }
         });

    }

    @Override
    public int getAdChannelType() {
        return CHANNEL_TYPE_FB;
    }

    @Override
    public void loadAd() {
        // Repeat calls while an ad is already loaded send no request and log no event.
        if (!nativeAd.isAdLoaded()) {
            nativeAd.loadAd();
            AnalysisUtils.logEvent(position+"脸书广告loadAd");
        }
    }


    public void registerViewForInteraction(View view, ViewGroup OptionLayout, String TAG) {
        // For this one position, compared ignoring case, only the ad_btn child is registered;
        // everywhere else the whole view is. The group and tag arguments are not used.
        if (this.position != null && this.position.equalsIgnoreCase("splash_activityaaaaa")) {
            nativeAd.registerViewForInteraction(view.findViewById(R.id.ad_btn));
        } else {
            nativeAd.registerViewForInteraction(view);
        }
        AnalysisUtils.logEvent(this.position + "脸书广告registerView");
    }

    public void unregisterView() {
        nativeAd.unregisterView();
        AnalysisUtils.logEvent(this.position + "脸书广告unregisterView");
    }

    @Override
    public void destroy() {
        // super.destroy runs first, then the SDK ad is released and the AdChoicesView loses its
        // click listener and its reference, so getAdChoicesView returns null afterwards.
        super.destroy();
        nativeAd.destroy();
        if (adChoicesView != null) {
            adChoicesView.setOnClickListener(null);
            adChoicesView = null;
        }
    }

    @Override
    public String getAdCoverImageUrl() {
        return nativeAd.getAdCoverImage() != null ? nativeAd.getAdCoverImage().getUrl() : null;
    }

    @Override
    public String getAdIconUrl() {
        return nativeAd.getAdIcon().getUrl();
    }

    @Override
    public NativeAd.Image getFacebookNativeAdImageAdCover() {
        return nativeAd.getAdCoverImage();
    }

    @Override
    public NativeAd.Image getFacebookNativeAdImageAdIcon() {
        return nativeAd.getAdIcon();
    }

    @Override
    public String getAdSocialContext() {
        return nativeAd.getAdSocialContext();
    }

    @Override
    public String getSourceType() {
        // Always null for this channel, as is getAdSource.
        return null;
    }

    @Override
    public String getAdCallToAction() {
        return nativeAd.getAdCallToAction();
    }

    @Override
    public String getAdBody() {
        return nativeAd.getAdBody();
    }

    @Override
    public String getAdTitle() {
        LogUtils.e("FacebookGetAdTitle","facebook..."+nativeAd.getAdTitle()+"..."+nativeAd);
        return nativeAd.getAdTitle();
    }

    @Override
    public float getAdStarRating() {
        // Returns 0.0f when the ad carries no rating; otherwise the SDK's double value is narrowed
        // to float.
        return nativeAd.getAdStarRating() != null ? (float) nativeAd.getAdStarRating().getValue() : 0.0f;
    }

    @Override
    public String getAdSource() {
        return null;
    }

    @Override
    public boolean isAdLoaded() {
        return nativeAd.isAdLoaded();
    }

    @Override
    public Object getOrgAdData() {
        return nativeAd;
    }

    @Override
    public int priority() {
        return 0;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public RelativeLayout getAdChoicesView(){
        return adChoicesView;
    }

    @Override
    public RelativeLayout getAdChoicesViewForFb() {

        // Builds a fresh AdChoicesView on every call, replacing the one from onAdLoaded. The field
        // is cleared before construction, so if the constructor throws, null is returned.
        try {
            if (adChoicesView != null) {
                adChoicesView = null;
            }
            adChoicesView = new AdChoicesView(mContext, nativeAd, true);
        }catch (Exception e){
            e.printStackTrace();
        }
        return adChoicesView;
    }
}
