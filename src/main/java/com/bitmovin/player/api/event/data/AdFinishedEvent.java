package com.bitmovin.player.api.event.data;

import com.bitmovin.player.model.advertising.Ad;

/**
 * Fired when an ad played to its end.
 */
public class AdFinishedEvent extends BitmovinPlayerEvent {
    private final Ad ad;

    public AdFinishedEvent(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }
}
