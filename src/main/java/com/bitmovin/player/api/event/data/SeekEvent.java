package com.bitmovin.player.api.event.data;

/**
 * Fired when a seek starts; carries the position it starts from and the target, in seconds.
 */
public class SeekEvent extends BitmovinPlayerEvent {
    private final double position;
    private final double seekTarget;

    public SeekEvent(double position, double seekTarget) {
        this.position = position;
        this.seekTarget = seekTarget;
    }

    public double getPosition() {
        return position;
    }

    public double getSeekTarget() {
        return seekTarget;
    }
}
