package com.bitmovin.player.api.event.data;

/**
 * Fired when playback has started; carries the playback time in seconds.
 */
public class PlayingEvent extends BitmovinPlayerEvent {
    private final double time;

    public PlayingEvent(double time) {
        this.time = time;
    }

    public double getTime() {
        return time;
    }
}
