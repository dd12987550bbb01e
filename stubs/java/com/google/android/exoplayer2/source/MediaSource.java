// Stand-in for ExoPlayer's source.MediaSource (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import android.os.Handler;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;

/**
 * Something to play: prepared, it tells its caller the timeline it offers, and makes the periods
 * the player reads from.
 */
public interface MediaSource {
    /**
     * Told when the source knows (or updated) its timeline.
     */
    interface MediaSourceCaller {
        void onSourceInfoRefreshed(MediaSource source, Timeline timeline);
    }

    /**
     * Names one period of the source.
     */
    final class MediaPeriodId {
        public final Object periodUid;
        public final long windowSequenceNumber;

        public MediaPeriodId(Object periodUid) {
            this(periodUid, -1);
        }

        public MediaPeriodId(Object periodUid, long windowSequenceNumber) {
            this.periodUid = periodUid;
            this.windowSequenceNumber = windowSequenceNumber;
        }
    }

    void addEventListener(Handler handler, MediaSourceEventListener eventListener);

    void removeEventListener(MediaSourceEventListener eventListener);

    void addDrmEventListener(Handler handler, DrmSessionEventListener eventListener);

    void removeDrmEventListener(DrmSessionEventListener eventListener);

    MediaItem getMediaItem();

    void prepareSource(MediaSourceCaller caller, TransferListener mediaTransferListener);

    /**
     * Throws the error that stopped the source from knowing its timeline, if any.
     */
    void maybeThrowSourceInfoRefreshError() throws IOException;

    MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs);

    void releasePeriod(MediaPeriod mediaPeriod);

    void releaseSource(MediaSourceCaller caller);
}
