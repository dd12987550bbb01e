/*
 * Adds synchronized methods that overwrite the inherited bitrateEstimate and pass bitrate samples
 * to the inherited slidingPercentile.
 */
package com.bitmovin.player.http;

import com.google.android.exoplayer2.upstream.p;

public class SlidingBandwidthMeter extends p {

    public synchronized void setBitrateEstimate(long bitrateEstimate) {
        this.bitrateEstimate = bitrateEstimate;
    }

    /**
     * Adds a new sample to the estimator.
     */
    public synchronized void addSample(int bitsPerSecond) {
        slidingPercentile.h(bitsPerSecond);
    }

}
