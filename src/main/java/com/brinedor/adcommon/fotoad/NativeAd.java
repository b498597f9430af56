package com.brinedor.adcommon.fotoad;

/**
 * One promoted app from the promotion server.
 */
public class NativeAd {
    private String adId;
    private String adPositionId;
    private String name;
    private String body;
    private String action;
    private String imageUrl;
    private String downloadPackageName;
    private String visitSiteUrl;

    public String getAdId() {
        return adId;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public String getName() {
        return name;
    }

    public String getBody() {
        return body;
    }

    public String getAction() {
        return action;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDownloadPackageName() {
        return downloadPackageName;
    }

    public String getVisitSiteUrl() {
        return visitSiteUrl;
    }
}
