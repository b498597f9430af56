package com.brinedor.adcommon.entity.config;

public class PlatformDataBean {
    private String adid;
    private Integer ad_priority;

    public String getAdid() {
        return adid;
    }

    public Integer getAd_priority() {
        return ad_priority;
    }
}
