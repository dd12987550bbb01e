/*
 * Wraps the inherited load-control settings in a seconds-based API and adds a switch that can halt
 * loading. Each setter converts seconds into the matching inherited microsecond field, and the two
 * getters convert back. shouldContinueLoading checks the switch before the inherited decision.
 */
package com.bitmovin.player.playback;

import com.bitmovin.player.util.TimeUtils;
import com.bitmovin.player.util.helpers.Util;
import com.google.android.exoplayer2.f0;

public class BufferConfig extends f0 {
    /**
     * Starts true, so loading follows the inherited rules until setLoadingEnabled(false) is
     * called.
     */
    private boolean loadingEnabled = true;

    @SuppressWarnings("WeakerAccess")
    public final double getBackBufferDuration() {
        return Util.microsToSeconds(this.backBufferDurationUs);
    }

    @SuppressWarnings("WeakerAccess")
    public final double getMaxBufferDuration() {
        return Util.microsToSeconds(this.maxBufferUs);
    }

    /**
     * Values are stored in microseconds, e.g. 2.5 becomes 2,500,000. No setter checks sign or
     * order against the other durations.
     */
    public final void setBackBufferDuration(double backBufferDuration) {
        this.backBufferDurationUs = TimeUtils.secondsToMicros(backBufferDuration);
    }

    public final void setMaxBuffer(double maxBufferDuration) {
        this.maxBufferUs = TimeUtils.secondsToMicros(maxBufferDuration);
    }

    public final void setMinBuffer(double minBufferDuration) {
        this.minBufferUs = TimeUtils.secondsToMicros(minBufferDuration);
    }

    public final void setBufferForPlayback(double bufferForPlayback) {
        this.bufferForPlaybackUs = TimeUtils.secondsToMicros(bufferForPlayback);
    }

    public final void setBufferForPlaybackAfterRebuffer(double bufferForPlaybackAfterRebuffer) {
        this.bufferForPlaybackAfterRebufferUs = TimeUtils.secondsToMicros(bufferForPlaybackAfterRebuffer);
    }

    @Override
    public void reset(boolean isTimelineChanged) {
        super.reset(isTimelineChanged);
    }

    @SuppressWarnings("WeakerAccess")
    public final void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    @Override
    public boolean shouldContinueLoading(long bufferedDurationUs, long playbackRate, float totalBufferedDurationUs) {
        // The && short-circuits, so while loading is disabled the result is false and the
        // inherited check is never run.
        return this.loadingEnabled && super.shouldContinueLoading(bufferedDurationUs, playbackRate, totalBufferedDurationUs);
    }
}
