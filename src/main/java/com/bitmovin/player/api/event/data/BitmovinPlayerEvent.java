package com.bitmovin.player.api.event.data;

/**
 * Base of every event the player emits; the emitter stamps it with the time it was sent.
 */
public abstract class BitmovinPlayerEvent {
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
