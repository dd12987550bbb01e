package com.bitmovin.player.api.event.data;

/**
 * Fired when a time shift starts; carries the position it starts from and the target, in seconds.
 */
public class TimeShiftEvent extends BitmovinPlayerEvent {
    private final double position;
    private final double target;

    public TimeShiftEvent(double position, double target) {
        this.position = position;
        this.target = target;
    }

    public double getPosition() {
        return position;
    }

    public double getTarget() {
        return target;
    }
}
