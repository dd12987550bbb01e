package com.bitmovin.player.api.event.data;

/**
 * Fired when play has been called; carries the playback time in seconds.
 */
public class PlayEvent extends BitmovinPlayerEvent {
    private final double time;

    public PlayEvent(double time) {
        this.time = time;
    }

    public double getTime() {
        return time;
    }
}
