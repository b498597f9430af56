package com.brinedor.adcommon.entity;

import android.content.Context;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.entity.config.PlatformBean;

import java.util.List;

/**
 * Base of the native ads of every platform: its id, its position's platforms, and the listener
 * that AdManager hands in.
 */
public abstract class AbsNativeAd implements NativeAdInterf {

    public List<PlatformBean> platformBean;
    public AdListener listener;
    private final String id;

    public AbsNativeAd(Context context, String id) {
        this.id = id;
    }

    /**
     * The ad of the platform type (a CHANNEL_TYPE_* code), or null for a platform this library
     * has no ad for.
     */
    public static AbsNativeAd create(Context context, int type, String id, String position, List<PlatformBean> platformBean) {
        if (type == CHANNEL_TYPE_FB) {
            return new FbNativeAd(context, id, position, platformBean);
        }
        return null;
    }

    @Override
    public String getId() {
        return id;
    }

    public List<PlatformBean> getPlatformBean() {
        return platformBean;
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
