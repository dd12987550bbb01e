// Stand-in for the IMA SDK's ads-manager-loaded event (Google Interactive Media Ads SDK, not served): hands the loaded AdsManager over.
package com.google.ads.interactivemedia.v3.api;

public class AdsManagerLoadedEvent {
    private final AdsManager adsManager;

    public AdsManagerLoadedEvent(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }
}
