/*
 * Common contract for native ads from several networks: loading, view registration, cleanup and
 * read access to the creative's texts and images, with Facebook's image type exposed directly.
 */
package com.brinedor.adcommon.entity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAd;

public interface NativeAdInterf {
    /**
     * Each network has its own code for getAdChannelType to return; FbNativeAd returns
     * CHANNEL_TYPE_FB, and CHANNEL_TYPE_UNKOWN is -1.
     */
    int CHANNEL_TYPE_UNKOWN = -1;
    int CHANNEL_TYPE_FOTOSDK = 14;
    int CHANNEL_TYPE_BD = 18;
    int CHANNEL_TYPE_FB = 20;
    int CHANNEL_TYPE_MOB = 19;
    int CHANNEL_TYPE_MV = 15;
    int CHANNEL_TYPE_YEAHMOBI = 11;
    int CHANNEL_TYPE_ALTAMOB = 16;
    int CHANNEL_TYPE_PROMOTION = 31;
    int CHANNEL_TYPE_MOPUB = 17;
    int CHANNEL_TYPE_PS = 6;

    String getId();

    String getAdCoverImageUrl();

    String getAdIconUrl();

    NativeAd.Image getFacebookNativeAdImageAdCover();

    NativeAd.Image getFacebookNativeAdImageAdIcon();

    String getSourceType();

    String getAdSource();

    boolean isAdLoaded();

    void loadAd();

    void registerViewForInteraction(View view, ViewGroup group, String tag);

    void unregisterView();

    String getAdBody();

    String getAdSocialContext();

    String getAdCallToAction();

    String getAdTitle();

    int getAdChannelType();

    /**
     * Returns the network's own ad object; for FbNativeAd that is the SDK NativeAd itself.
     */
    Object getOrgAdData();

    void destroy();

    float getAdStarRating();

    int priority();

    RelativeLayout getAdChoicesView();

    RelativeLayout getAdChoicesViewForFb();


}
