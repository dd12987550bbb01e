package com.bitmovin.player.config.live;

/**
 * Live playback: the distance (s) kept from the live edge, and the low-latency mode (null: off).
 */
public class LiveConfiguration {
    private double liveEdgeOffset = -1;
    private LowLatencyConfiguration lowLatencyConfiguration;

    public double getLiveEdgeOffset() {
        return liveEdgeOffset;
    }

    public void setLiveEdgeOffset(double liveEdgeOffset) {
        this.liveEdgeOffset = liveEdgeOffset;
    }

    public LowLatencyConfiguration getLowLatencyConfiguration() {
        return lowLatencyConfiguration;
    }

    public void setLowLatencyConfiguration(LowLatencyConfiguration lowLatencyConfiguration) {
        this.lowLatencyConfiguration = lowLatencyConfiguration;
    }
}
