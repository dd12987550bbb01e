package com.bitmovin.player.api.event.data;

import com.bitmovin.player.model.advertising.Ad;

/**
 * Fired when the viewer skipped an ad.
 */
public class AdSkippedEvent extends BitmovinPlayerEvent {
    private final Ad ad;

    public AdSkippedEvent(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }
}
