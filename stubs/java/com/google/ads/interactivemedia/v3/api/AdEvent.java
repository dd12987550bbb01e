// Stand-in for the IMA SDK's ad event (Google Interactive Media Ads SDK, not served): a type and the ad it concerns.
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {
    private final AdEventType type;
    private final Ad ad;

    public AdEvent(AdEventType type, Ad ad) {
        this.type = type;
        this.ad = ad;
    }

    public AdEventType getType() {
        return type;
    }

    public Ad getAd() {
        return ad;
    }

    public enum AdEventType {
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        AD_BREAK_READY,
        AD_BREAK_FETCH_ERROR,
        STARTED,
        FIRST_QUARTILE,
        MIDPOINT,
        THIRD_QUARTILE,
        COMPLETED,
        SKIPPED,
        CLICKED,
        TAPPED,
        PAUSED,
        RESUMED,
        ALL_ADS_COMPLETED
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
