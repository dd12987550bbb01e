package com.bitmovin.player.api.event.data;

/**
 * Fired when an ad item joined the schedule; carries how many items were scheduled so far.
 */
public class AdScheduledEvent extends BitmovinPlayerEvent {
    private final int numberOfAds;

    public AdScheduledEvent(int numberOfAds) {
        this.numberOfAds = numberOfAds;
    }

    public int getNumberOfAds() {
        return numberOfAds;
    }
}
