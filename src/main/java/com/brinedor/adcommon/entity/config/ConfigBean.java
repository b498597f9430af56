package com.brinedor.adcommon.entity.config;

import java.util.Map;

/**
 * The ad config (configad.json, or the ad server's copy): its ad positions by name.
 */
public class ConfigBean {
    private String version;
    private Integer newUserTimes;
    private Integer screenTimeInterval;
    private AttributesBean attributes;
    private Map<String, PostionAdBean> list;

    public String getVersion() {
        return version;
    }

    public Integer getNewUserTimes() {
        return newUserTimes;
    }

    public Integer getScreenTimeInterval() {
        return screenTimeInterval;
    }

    public AttributesBean getAttributes() {
        return attributes;
    }

    public Map<String, PostionAdBean> getList() {
        return list;
    }
}
