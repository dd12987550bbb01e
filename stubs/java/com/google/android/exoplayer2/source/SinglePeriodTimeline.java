// Stand-in for ExoPlayer's source.SinglePeriodTimeline (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Timeline;

/**
 * A timeline of one window with one period.
 */
public final class SinglePeriodTimeline extends Timeline {
    private final long durationUs;
    private final long windowStartTimeMs;
    private final boolean isSeekable;
    private final boolean isDynamic;
    private final Object manifest;

    public SinglePeriodTimeline(long durationUs, boolean isSeekable, boolean isDynamic, Object manifest) {
        this(durationUs, com.google.android.exoplayer2.C.TIME_UNSET, isSeekable, isDynamic, manifest);
    }

    public SinglePeriodTimeline(long durationUs, long windowStartTimeMs, boolean isSeekable, boolean isDynamic, Object manifest) {
        this.durationUs = durationUs;
        this.windowStartTimeMs = windowStartTimeMs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.manifest = manifest;
    }

    @Override
    public int getWindowCount() {
        return 1;
    }

    @Override
    public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        if (windowIndex != 0) {
            throw new IndexOutOfBoundsException();
        }
        window.manifest = manifest;
        window.durationUs = durationUs;
        window.windowStartTimeMs = windowStartTimeMs;
        window.isSeekable = isSeekable;
        window.isDynamic = isDynamic;
        window.isLive = isDynamic;
        // The default position is always 0 and defaultPositionProjectionUs is ignored in this
        // stub, unlike ExoPlayer, which uses and projects the window's default start.
        window.defaultPositionUs = 0;
        return window;
    }

    @Override
    public int getPeriodCount() {
        return 1;
    }
}
