// Stand-in for ExoPlayer's source.TrackGroupArray (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import java.util.Arrays;

/**
 * The track groups of a source or renderer.
 */
public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    public final int length;
    private final TrackGroup[] trackGroups;

    public TrackGroupArray(TrackGroup... trackGroups) {
        this.trackGroups = trackGroups;
        this.length = trackGroups.length;
    }

    public TrackGroup get(int index) {
        return trackGroups[index];
    }

    public int indexOf(TrackGroup group) {
        for (int i = 0; i < length; i++) {
            if (trackGroups[i] == group) {
                return i;
            }
        }
        return -1;
    }

    public boolean isEmpty() {
        return length == 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TrackGroupArray && Arrays.equals(trackGroups, ((TrackGroupArray) obj).trackGroups);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(trackGroups);
    }
}
