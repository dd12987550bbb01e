package com.bitmovin.player.api.event.data;

/**
 * Fired when playback has been paused; carries the playback time in seconds.
 */
public class PausedEvent extends BitmovinPlayerEvent {
    private final double time;

    public PausedEvent(double time) {
        this.time = time;
    }

    public double getTime() {
        return time;
    }
}
