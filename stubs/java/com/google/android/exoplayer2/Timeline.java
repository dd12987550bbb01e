// Stand-in for ExoPlayer's Timeline (ExoPlayer is not served).
package com.google.android.exoplayer2;

/**
 * What a source offers to play: windows (the playable spans) and their periods.
 */
public abstract class Timeline {
    /**
     * One playable span: its start in wall-clock time (ms, for live), duration, whether it is live
     * (dynamic) and the manifest it came from.
     */
    public static final class Window {
        public Object manifest;
        public long presentationStartTimeMs = C.TIME_UNSET;
        public long windowStartTimeMs = C.TIME_UNSET;
        public boolean isSeekable;
        public boolean isDynamic;
        public boolean isLive;
        public long defaultPositionUs;
        public long durationUs = C.TIME_UNSET;
        public long positionInFirstPeriodUs;

        public long getDurationMs() {
            return C.usToMs(durationUs);
        }

        public long getDefaultPositionMs() {
            return C.usToMs(defaultPositionUs);
        }
    }

    public static final Timeline EMPTY = new Timeline() {
        @Override
        public int getWindowCount() {
            return 0;
        }

        @Override
        public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
            throw new IndexOutOfBoundsException();
        }

        @Override
        public int getPeriodCount() {
            return 0;
        }
    };

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public abstract int getWindowCount();

    public final Window getWindow(int windowIndex, Window window) {
        return getWindow(windowIndex, window, 0);
    }

    public abstract Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs);

    public abstract int getPeriodCount();
}
