package com.bitmovin.player.api.event.data;

/**
 * Fired when video frames were dropped; carries their number and the time span (s) they were counted over.
 */
public class DroppedVideoFramesEvent extends BitmovinPlayerEvent {
    private final int droppedFrames;
    private final double elapsedTime;

    public DroppedVideoFramesEvent(int droppedFrames, double elapsedTime) {
        this.droppedFrames = droppedFrames;
        this.elapsedTime = elapsedTime;
    }

    public int getDroppedFrames() {
        return droppedFrames;
    }

    public double getElapsedTime() {
        return elapsedTime;
    }
}
