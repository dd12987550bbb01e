package com.bitmovin.player.api.event.data;

import com.bitmovin.player.model.advertising.AdBreak;

/**
 * Fired when an ad break starts: the content pauses for its ads.
 */
public class AdBreakStartedEvent extends BitmovinPlayerEvent {
    private final AdBreak adBreak;

    public AdBreakStartedEvent(AdBreak adBreak) {
        this.adBreak = adBreak;
    }

    public AdBreak getAdBreak() {
        return adBreak;
    }
}
