package com.brinedor.adcommon.entity.config;

import java.util.List;

/**
 * One ad platform of a position ("from" is an AdCommonConstants.FROM_* name) with its ad ids.
 */
public class PlatformBean {
    private String from;
    private Integer from_priority;
    private Integer oneDayRequestTimes;
    private List<PlatformDataBean> data;

    public String getFrom() {
        return from;
    }

    public Integer getFrom_priority() {
        return from_priority;
    }

    public Integer getOneDayRequestTimes() {
        return oneDayRequestTimes;
    }

    public List<PlatformDataBean> getData() {
        return data;
    }
}
