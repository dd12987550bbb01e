// Stand-in for ExoPlayer's upstream.DefaultBandwidthMeter (ExoPlayer is not served); the callers
// name it p.
package com.google.android.exoplayer2.upstream;

import android.os.SystemClock;

/**
 * Estimates the bandwidth from the transfers it is told of: each finished transfer adds a sample
 * (bits per second), weighted by its bytes, and the estimate is the median of the samples.
 */
public class p implements TransferListener {
    public static final long DEFAULT_INITIAL_BITRATE_ESTIMATE = 1_000_000;

    protected long bitrateEstimate = DEFAULT_INITIAL_BITRATE_ESTIMATE;
    protected final SlidingPercentile slidingPercentile = new SlidingPercentile(2000);
    private long transferStartMs;
    private long bytesTransferred;
    private int activeTransfers;

    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }

    @Override
    public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        if (!isNetwork) {
            return;
        }
        if (activeTransfers++ == 0) {
            transferStartMs = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public synchronized void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytes) {
        if (isNetwork) {
            bytesTransferred += bytes;
        }
    }

    @Override
    public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        if (!isNetwork || activeTransfers == 0) {
            return;
        }
        long elapsedMs = SystemClock.elapsedRealtime() - transferStartMs;
        if (elapsedMs > 0 && bytesTransferred > 0) {
            slidingPercentile.a((int) Math.sqrt(bytesTransferred), (float) (bytesTransferred * 8000 / elapsedMs));
            float estimate = slidingPercentile.getPercentile(0.5f);
            bitrateEstimate = Float.isNaN(estimate) ? bitrateEstimate : (long) estimate;
        }
        if (--activeTransfers > 0) {
            transferStartMs = SystemClock.elapsedRealtime();
        }
        bytesTransferred = 0;
    }
}
