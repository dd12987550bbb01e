package com.bitmovin.player.api.event.data;

import com.bitmovin.player.model.advertising.AdBreak;

/**
 * Fired when an ad break ends and the content may go on.
 */
public class AdBreakFinishedEvent extends BitmovinPlayerEvent {
    private final AdBreak adBreak;

    public AdBreakFinishedEvent(AdBreak adBreak) {
        this.adBreak = adBreak;
    }

    public AdBreak getAdBreak() {
        return adBreak;
    }
}
