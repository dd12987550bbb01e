// Stand-in for ExoPlayer's video.VideoRendererEventListener (ExoPlayer is not served).
package com.google.android.exoplayer2.video;

import android.view.Surface;

/**
 * Told of the video renderer's frames; every method does nothing unless overridden.
 */
public interface VideoRendererEventListener {
    default void onRenderedFirstFrame(Surface surface) {
    }

    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void onDroppedFrames(int count, long elapsedMs) {
    }
}
