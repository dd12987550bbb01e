package com.bitmovin.player.api.event.data;

/**
 * Fired when the viewer clicked an ad; carries the page the click opens.
 */
public class AdClickedEvent extends BitmovinPlayerEvent {
    private final String clickThroughUrl;

    public AdClickedEvent(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }
}
