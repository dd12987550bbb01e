package com.bitmovin.player.api.event.data;

/**
 * Fired when the current playback time changed; carries the playback time in seconds.
 */
public class TimeChangedEvent extends BitmovinPlayerEvent {
    private final double time;

    public TimeChangedEvent(double time) {
        this.time = time;
    }

    public double getTime() {
        return time;
    }
}
