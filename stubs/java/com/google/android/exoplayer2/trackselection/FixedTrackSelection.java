// Stand-in for ExoPlayer's trackselection.FixedTrackSelection (ExoPlayer is not served).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;

/**
 * A selection of one track.
 */
public final class FixedTrackSelection extends BaseTrackSelection {
    public FixedTrackSelection(TrackGroup group, int track) {
        super(group, track);
    }
}
