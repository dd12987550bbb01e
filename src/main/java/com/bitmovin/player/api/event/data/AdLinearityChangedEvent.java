package com.bitmovin.player.api.event.data;

/**
 * Fired when an ad switched between running in place of the content and running over it.
 */
public class AdLinearityChangedEvent extends BitmovinPlayerEvent {
    private final boolean linear;

    public AdLinearityChangedEvent(boolean linear) {
        this.linear = linear;
    }

    public boolean isLinear() {
        return linear;
    }
}
