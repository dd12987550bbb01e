// Stand-in for ExoPlayer's trackselection.TrackSelection (ExoPlayer is not served).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

/**
 * The tracks chosen from one track group, and the one playing now.
 */
public interface TrackSelection {
    /**
     * Makes the selection of a renderer from its track group and the chosen tracks.
     */
    interface Factory {
        TrackSelection createTrackSelection(TrackGroup group, int... tracks);
    }

    TrackGroup getTrackGroup();

    int length();

    Format getFormat(int index);

    int getIndexInTrackGroup(int index);

    Format getSelectedFormat();

    int getSelectedIndex();
}
