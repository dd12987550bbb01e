package com.bitmovin.player.config.live;

/**
 * Low-latency live playback; its presence turns the low-latency mode on. The target latency is
 * in seconds.
 */
public class LowLatencyConfiguration {
    private double targetLatency;

    public LowLatencyConfiguration(double targetLatency) {
        this.targetLatency = targetLatency;
    }

    public double getTargetLatency() {
        return targetLatency;
    }
}
