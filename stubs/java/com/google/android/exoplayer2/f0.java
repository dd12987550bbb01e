// Stand-in for ExoPlayer's DefaultLoadControl; the callers name it f0 (ExoPlayer is not served).
package com.google.android.exoplayer2;

/**
 * Loads until maxBufferUs is buffered and again once the buffer falls below minBufferUs; playback
 * starts with bufferForPlaybackUs buffered (bufferForPlaybackAfterRebufferUs after a stall).
 */
public class f0 implements LoadControl {
    public static final int DEFAULT_MIN_BUFFER_MS = 50_000;
    public static final int DEFAULT_MAX_BUFFER_MS = 50_000;
    public static final int DEFAULT_BUFFER_FOR_PLAYBACK_MS = 2500;
    public static final int DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000;

    protected long minBufferUs = DEFAULT_MIN_BUFFER_MS * 1000L;
    protected long maxBufferUs = DEFAULT_MAX_BUFFER_MS * 1000L;
    protected long bufferForPlaybackUs = DEFAULT_BUFFER_FOR_PLAYBACK_MS * 1000L;
    protected long bufferForPlaybackAfterRebufferUs = DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS * 1000L;
    protected long backBufferDurationUs = 0;
    private boolean isBuffering;

    public f0() {
    }

    @Override
    public void reset(boolean isTimelineChanged) {
        isBuffering = false;
    }

    @Override
    public boolean shouldContinueLoading(long bufferedDurationUs, long playbackRate, float totalBufferedDurationUs) {
        if (bufferedDurationUs < minBufferUs) {
            isBuffering = true;
        } else if (bufferedDurationUs >= maxBufferUs) {
            isBuffering = false;
        }
        return isBuffering;
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering) {
        long minBufferDurationUs = rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
        return minBufferDurationUs <= 0 || bufferedDurationUs >= minBufferDurationUs;
    }
}
