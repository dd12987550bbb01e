// Stand-in for the IMA SDK's ads request (Google Interactive Media Ads SDK, not served): the ad tag URL to load.
package com.google.ads.interactivemedia.v3.api;

public class AdsRequest {
    private String adTagUrl;

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public String getAdTagUrl() {
        return adTagUrl;
    }
}
