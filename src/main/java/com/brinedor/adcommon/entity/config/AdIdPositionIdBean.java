package com.brinedor.adcommon.entity.config;

/**
 * A promoted app that was installed: its ad id and position id, kept until reported.
 */
public class AdIdPositionIdBean {
    private String adId;
    private String adPositionId;

    public String getAdId() {
        return adId;
    }

    public String getAdPositionId() {
        return adPositionId;
    }
}
