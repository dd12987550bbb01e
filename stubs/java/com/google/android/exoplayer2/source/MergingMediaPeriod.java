// Stand-in for ExoPlayer's source.MergingMediaPeriod (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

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
    private SequenceableLoader loader = new CompositeSequenceableLoader(new SequenceableLoader[0]);
    private Callback callback;
    private int pendingPreparations;
    /**
     * Starts out empty, while in ExoPlayer this field stays unset until every child is prepared
     * and reading it earlier fails.
     */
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

    /**
     * Returns only the streams, while ExoPlayer's version also takes the current streams and
     * retain flags, fills in reset flags and returns the position reached.
     */
    @Override
    public SampleStream[] selectTracks(TrackSelection[] selections, long positionUs) {
        SampleStream[] streams = new SampleStream[selections.length];
        List<MediaPeriod> enabled = new ArrayList<>();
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
        loader = new CompositeSequenceableLoader(enabled.toArray(new SequenceableLoader[0]));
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
        return loader.getBufferedPositionUs();
    }

    @Override
    public long getNextLoadPositionUs() {
        return loader.getNextLoadPositionUs();
    }

    @Override
    public boolean continueLoading(long positionUs) {
        return loader.continueLoading(positionUs);
    }

    @Override
    public boolean isLoading() {
        return loader.isLoading();
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        loader.reevaluateBuffer(positionUs);
    }
}
