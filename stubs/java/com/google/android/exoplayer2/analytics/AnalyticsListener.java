// Stand-in for ExoPlayer's analytics.AnalyticsListener (ExoPlayer is not served).
package com.google.android.exoplayer2.analytics;

import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;

/**
 * Told of what the player's renderers do; every method does nothing unless overridden.
 */
public interface AnalyticsListener {
    /**
     * When an event happened: the clock time, the timeline and window it belongs to, and the
     * playback position (ms).
     */
    final class EventTime {
        public final long realtimeMs;
        public final Timeline timeline;
        public final int windowIndex;
        public final long currentPlaybackPositionMs;

        public EventTime(long realtimeMs, Timeline timeline, int windowIndex, long currentPlaybackPositionMs) {
            this.realtimeMs = realtimeMs;
            this.timeline = timeline;
            this.windowIndex = windowIndex;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        }
    }

    default void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
    }

    default void onRenderedFirstFrame(EventTime eventTime, Surface surface) {
    }

    default void onDecoderInputFormatChanged(EventTime eventTime, int trackType, Format format) {
    }
}
