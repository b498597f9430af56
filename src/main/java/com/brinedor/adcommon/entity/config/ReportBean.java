package com.brinedor.adcommon.entity.config;

/**
 * One event reported to the statistics server.
 */
public class ReportBean {
    private String action;
    private String from;
    private String adId;
    private String adPositionId;
    private String installationId;
    private String universalId;
    private String versionCode;
    private String versionName;
    private String timestamp;

    public void setAction(String action) {
        this.action = action;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public void setUniversalId(String universalId) {
        this.universalId = universalId;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
