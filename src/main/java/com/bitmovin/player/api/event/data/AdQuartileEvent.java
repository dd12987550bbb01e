package com.bitmovin.player.api.event.data;

import com.bitmovin.player.model.advertising.AdQuartile;

/**
 * Fired when an ad has played a quarter, half or three quarters of its duration.
 */
public class AdQuartileEvent extends BitmovinPlayerEvent {
    private final AdQuartile quartile;

    public AdQuartileEvent(AdQuartile quartile) {
        this.quartile = quartile;
    }

    public AdQuartile getQuartile() {
        return quartile;
    }
}
