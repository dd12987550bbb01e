// Stand-in for ExoPlayer's source.MergingMediaPeriod (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The periods of merged sources played together: prepared once all are, with all their track
 * groups; each selection goes to the period of its group, and only periods with a selection load.
 */
public final class MergingMediaPeriod implements MediaPeriod, MediaPeriod.Callback {
    private final MediaPeriod[] periods;
    private final List<MediaPeriod> enabled = new ArrayList<>();
    private Callback callback;
    private int pendingPreparations;
    private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;

    public MergingMediaPeriod(MediaPeriod... periods) {
        this.periods = periods;
    }

    public MediaPeriod getPeriod(int index) {
        return periods[index];
    }

    @Override
    public void prepare(Callback callback, long positionUs) {
        this.callback = callback;
        pendingPreparations = periods.length;
        for (MediaPeriod period : periods) {
            period.prepare(this, positionUs);
        }
    }

    @Override
    public void onPrepared(MediaPeriod preparedPeriod) {
        if (--pendingPreparations > 0) {
            return;
        }
        List<TrackGroup> groups = new ArrayList<>();
        for (MediaPeriod period : periods) {
            TrackGroupArray periodGroups = period.getTrackGroups();
            for (int i = 0; i < periodGroups.length; i++) {
                groups.add(periodGroups.get(i));
            }
        }
        trackGroups = new TrackGroupArray(groups.toArray(new TrackGroup[0]));
        callback.onPrepared(this);
    }

    @Override
    public void onContinueLoadingRequested(MediaPeriod source) {
        callback.onContinueLoadingRequested(this);
    }

    @Override
    public SampleStream[] selectTracks(TrackSelection[] selections, long positionUs) {
        SampleStream[] streams = new SampleStream[selections.length];
        enabled.clear();
        for (MediaPeriod period : periods) {
            TrackSelection[] periodSelections = new TrackSelection[selections.length];
            boolean any = false;
            for (int i = 0; i < selections.length; i++) {
                if (selections[i] != null && period.getTrackGroups().indexOf(selections[i].getTrackGroup()) >= 0) {
                    periodSelections[i] = selections[i];
                    any = true;
                }
            }
            SampleStream[] periodStreams = period.selectTracks(periodSelections, positionUs);
            for (int i = 0; i < streams.length; i++) {
                streams[i] = periodSelections[i] != null ? periodStreams[i] : streams[i];
            }
            if (any) {
                enabled.add(period);
            }
        }
        return streams;
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
        for (MediaPeriod period : periods) {
            period.maybeThrowPrepareError();
        }
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return trackGroups;
    }

    @Override
    public long getBufferedPositionUs() {
        long bufferedPositionUs = C.TIME_END_OF_SOURCE;
        for (MediaPeriod period : enabled) {
            long periodBufferedUs = period.getBufferedPositionUs();
            if (periodBufferedUs != C.TIME_END_OF_SOURCE) {
                bufferedPositionUs = bufferedPositionUs == C.TIME_END_OF_SOURCE ? periodBufferedUs
                        : Math.min(bufferedPositionUs, periodBufferedUs);
            }
        }
        return bufferedPositionUs;
    }

    @Override
    public long getNextLoadPositionUs() {
        long nextLoadPositionUs = Long.MAX_VALUE;
        for (MediaPeriod period : enabled) {
            long periodNextUs = period.getNextLoadPositionUs();
            if (periodNextUs != C.TIME_END_OF_SOURCE) {
                nextLoadPositionUs = Math.min(nextLoadPositionUs, periodNextUs);
            }
        }
        return nextLoadPositionUs == Long.MAX_VALUE ? C.TIME_END_OF_SOURCE : nextLoadPositionUs;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        boolean madeProgress = false;
        for (MediaPeriod period : new ArrayList<>(enabled)) {
            madeProgress |= period.continueLoading(positionUs);
        }
        return madeProgress;
    }

    @Override
    public boolean isLoading() {
        for (MediaPeriod period : enabled) {
            if (period.isLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        for (MediaPeriod period : enabled) {
            period.reevaluateBuffer(positionUs);
        }
    }
}
