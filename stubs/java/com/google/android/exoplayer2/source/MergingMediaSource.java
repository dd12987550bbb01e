// Stand-in for ExoPlayer's source.MergingMediaSource (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;

/**
 * Plays several sources together (a main source and side-loaded subtitles) in one merged period;
 * its timeline is the first source's, once every source has given one.
 */
public final class MergingMediaSource extends BaseMediaSource {
    private final MediaSource[] mediaSources;
    private final Timeline[] timelines;
    private final MediaSource.MediaSourceCaller[] callers;

    public MergingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
        this.timelines = new Timeline[mediaSources.length];
        this.callers = new MediaSource.MediaSourceCaller[mediaSources.length];
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaSources.length > 0 ? mediaSources[0].getMediaItem() : null;
    }

    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
        for (int i = 0; i < mediaSources.length; i++) {
            final int index = i;
            callers[i] = (source, timeline) -> onChildSourceInfoRefreshed(index, timeline);
            mediaSources[i].prepareSource(callers[i], mediaTransferListener);
        }
    }

    /**
     * Takes the first timeline without comparing period counts, unlike ExoPlayer, which raises a
     * merge error when the children's period counts differ.
     */
    private synchronized void onChildSourceInfoRefreshed(int index, Timeline timeline) {
        timelines[index] = timeline;
        for (Timeline childTimeline : timelines) {
            if (childTimeline == null) {
                return;
            }
        }
        refreshSourceInfo(timelines[0]);
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        for (MediaSource mediaSource : mediaSources) {
            mediaSource.maybeThrowSourceInfoRefreshError();
        }
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        MediaPeriod[] periods = new MediaPeriod[mediaSources.length];
        for (int i = 0; i < periods.length; i++) {
            // Passes the same id to every child, unlike ExoPlayer, which replaces its period uid
            // with the matching period of each child's timeline.
            periods[i] = mediaSources[i].createPeriod(id, allocator, startPositionUs);
        }
        return new MergingMediaPeriod(periods);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        for (int i = 0; i < mediaSources.length; i++) {
            mediaSources[i].releasePeriod(((MergingMediaPeriod) mediaPeriod).getPeriod(i));
        }
    }

    @Override
    protected void releaseSourceInternal() {
        for (int i = 0; i < mediaSources.length; i++) {
            if (callers[i] != null) {
                mediaSources[i].releaseSource(callers[i]);
            }
        }
    }
}
