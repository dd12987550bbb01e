// Stand-in for the IMA SDK's ad (Google Interactive Media Ads SDK, not served): the data of one linear ad read from an ad response.
package com.google.ads.interactivemedia.v3.api;

public class Ad {
    private final String adId;
    private final String title;
    private final double duration;
    private final double skipTimeOffset;
    private final String mediaUrl;
    // Private and unread here: the player reads it by reflection.
    private final String clickThroughUrl;

    /** A skip time offset of -1 means the ad cannot be skipped. */
    public Ad(String adId, String title, double duration, double skipTimeOffset, String mediaUrl, String clickThroughUrl) {
        this.adId = adId;
        this.title = title;
        this.duration = duration;
        this.skipTimeOffset = skipTimeOffset;
        this.mediaUrl = mediaUrl;
        this.clickThroughUrl = clickThroughUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public boolean isLinear() {
        return true;
    }

    public double getDuration() {
        return duration;
    }

    public double getSkipTimeOffset() {
        return skipTimeOffset;
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return null;
    }

    public String getAdSystem() {
        return null;
    }

    public String getContentType() {
        return null;
    }

    public String[] getAdWrapperIds() {
        return new String[0];
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getVastMediaWidth() {
        return 0;
    }

    public int getVastMediaHeight() {
        return 0;
    }

    public int getVastMediaBitrate() {
        return 0;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getCreativeId() {
        return null;
    }

    public String getCreativeAdId() {
        return null;
    }

    public String getUniversalAdIdRegistry() {
        return null;
    }

    public String getUniversalAdIdValue() {
        return null;
    }

    public String getSurveyUrl() {
        return null;
    }

    public String getDealId() {
        return null;
    }

    public String getTraffickingParameters() {
        return null;
    }
}
