// Stand-in for ExoPlayer's video.VideoListener; the callers name it p (ExoPlayer is not served).
package com.google.android.exoplayer2.video;

/**
 * Told of the video size and the first rendered frame; every method does nothing unless overridden.
 */
public interface p {
    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void onRenderedFirstFrame() {
    }
}
