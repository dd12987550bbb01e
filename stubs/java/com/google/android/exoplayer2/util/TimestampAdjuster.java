// Stand-in for ExoPlayer's util.TimestampAdjuster (ExoPlayer is not served).
package com.google.android.exoplayer2.util;

/**
 * Shifts sample timestamps so a stream starts at a given first sample time.
 */
public final class TimestampAdjuster {
    private long firstSampleTimestampUs;
    private long timestampOffsetUs = com.google.android.exoplayer2.C.TIME_UNSET;

    public TimestampAdjuster(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }

    public long getFirstSampleTimestampUs() {
        return firstSampleTimestampUs;
    }

    public long adjustSampleTimestamp(long timeUs) {
        if (timestampOffsetUs == com.google.android.exoplayer2.C.TIME_UNSET) {
            timestampOffsetUs = firstSampleTimestampUs == Long.MAX_VALUE ? 0 : firstSampleTimestampUs - timeUs;
        }
        return timeUs + timestampOffsetUs;
    }
}
