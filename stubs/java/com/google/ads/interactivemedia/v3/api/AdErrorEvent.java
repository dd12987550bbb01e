// Stand-in for the IMA SDK's ad error event (Google Interactive Media Ads SDK, not served): carries the AdError to its listeners.
package com.google.ads.interactivemedia.v3.api;

public class AdErrorEvent {
    private final AdError error;

    public AdErrorEvent(AdError error) {
        this.error = error;
    }

    public AdError getError() {
        return error;
    }

    public interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }
}
