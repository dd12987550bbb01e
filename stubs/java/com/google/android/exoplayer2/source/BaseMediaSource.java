// Stand-in for ExoPlayer's source.BaseMediaSource (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import android.os.Handler;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a source's callers and listeners; subclasses prepare in prepareSourceInternal and report
 * their timeline with refreshSourceInfo.
 */
public abstract class BaseMediaSource implements MediaSource {
    private final List<MediaSourceCaller> callers = new ArrayList<>();
    private final MediaSourceEventListener.EventDispatcher eventDispatcher = new MediaSourceEventListener.EventDispatcher();
    private final DrmSessionEventListener.EventDispatcher drmEventDispatcher = new DrmSessionEventListener.EventDispatcher();
    private Timeline timeline;

    protected abstract void prepareSourceInternal(TransferListener mediaTransferListener);

    protected abstract void releaseSourceInternal();

    protected final void refreshSourceInfo(Timeline timeline) {
        this.timeline = timeline;
        for (MediaSourceCaller caller : new ArrayList<>(callers)) {
            caller.onSourceInfoRefreshed(this, timeline);
        }
    }

    protected final MediaSourceEventListener.EventDispatcher createEventDispatcher(MediaPeriodId mediaPeriodId) {
        return eventDispatcher.withParameters(0, mediaPeriodId, 0);
    }

    protected final DrmSessionEventListener.EventDispatcher createDrmEventDispatcher(MediaPeriodId mediaPeriodId) {
        return drmEventDispatcher.withParameters(0, mediaPeriodId);
    }

    @Override
    public final void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        eventDispatcher.addEventListener(handler, eventListener);
    }

    @Override
    public final void removeEventListener(MediaSourceEventListener eventListener) {
        eventDispatcher.removeEventListener(eventListener);
    }

    @Override
    public final void addDrmEventListener(Handler handler, DrmSessionEventListener eventListener) {
        drmEventDispatcher.addEventListener(handler, eventListener);
    }

    @Override
    public final void removeDrmEventListener(DrmSessionEventListener eventListener) {
        drmEventDispatcher.removeEventListener(eventListener);
    }

    /**
     * Throws nothing here, while ExoPlayer's BaseMediaSource leaves this method for each subclass
     * to implement.
     */
    @Override
    public void maybeThrowSourceInfoRefreshError() throws java.io.IOException {
    }

    /**
     * Unlike ExoPlayer, records no playback looper and keeps no enabled or disabled state per
     * caller.
     */
    @Override
    public final void prepareSource(MediaSourceCaller caller, TransferListener mediaTransferListener) {
        callers.add(caller);
        if (callers.size() == 1) {
            prepareSourceInternal(mediaTransferListener);
        } else if (timeline != null) {
            caller.onSourceInfoRefreshed(this, timeline);
        }
    }

    /**
     * Does nothing here, while ExoPlayer leaves releasePeriod abstract, so each source releases
     * its own periods.
     */
    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
    }

    @Override
    public final void releaseSource(MediaSourceCaller caller) {
        callers.remove(caller);
        if (callers.isEmpty()) {
            timeline = null;
            releaseSourceInternal();
        }
    }
}
