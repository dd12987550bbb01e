// Stand-in for ExoPlayer's LoadControl (ExoPlayer is not served).
package com.google.android.exoplayer2;

/**
 * Decides whether the player loads more media and when it may start playing.
 */
public interface LoadControl {
    void reset(boolean isTimelineChanged);

    boolean shouldContinueLoading(long bufferedDurationUs, long playbackRate, float totalBufferedDurationUs);

    boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering);
}
