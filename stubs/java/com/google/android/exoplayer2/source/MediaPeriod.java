// Stand-in for ExoPlayer's source.MediaPeriod (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * One period of a source, from which the player reads its tracks.
 */
public interface MediaPeriod extends SequenceableLoader {
    /**
     * Told when the period is prepared.
     */
    interface Callback extends SequenceableLoader.Callback<MediaPeriod> {
        void onPrepared(MediaPeriod mediaPeriod);
    }

    void prepare(Callback callback, long positionUs);

    void maybeThrowPrepareError() throws IOException;

    TrackGroupArray getTrackGroups();

    /** Builds the sample streams of the selected tracks (by renderer; null for none). */
    default void selectTracks(TrackSelection[] selections, long positionUs) {
    }

    default List<StreamKey> getStreamKeys(List<TrackSelection> trackSelections) {
        return Collections.emptyList();
    }
}
