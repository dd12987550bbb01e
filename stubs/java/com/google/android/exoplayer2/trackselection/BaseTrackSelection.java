// Stand-in for ExoPlayer's trackselection.BaseTrackSelection (ExoPlayer is not served).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

/**
 * A selection of tracks of a group; the first track plays unless a subclass chooses another.
 */
public abstract class BaseTrackSelection implements TrackSelection {
    protected final TrackGroup group;
    protected final int length;
    protected final int[] tracks;

    public BaseTrackSelection(TrackGroup group, int... tracks) {
        this.group = group;
        this.tracks = tracks;
        this.length = tracks.length;
    }

    @Override
    public final TrackGroup getTrackGroup() {
        return group;
    }

    @Override
    public final int length() {
        return length;
    }

    @Override
    public final Format getFormat(int index) {
        return group.getFormat(tracks[index]);
    }

    @Override
    public final int getIndexInTrackGroup(int index) {
        return tracks[index];
    }

    @Override
    public final Format getSelectedFormat() {
        return group.getFormat(tracks[getSelectedIndex()]);
    }

    @Override
    public int getSelectedIndex() {
        return 0;
    }
}
