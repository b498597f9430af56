package com.brinedor.adcommon;

import com.brinedor.adcommon.entity.AbsNativeAd;

public interface AdListener {
    void onError(AbsNativeAd ad, Object error);

    void onAdLoaded(AbsNativeAd ad);

    void onClickAd(AbsNativeAd ad);
}
