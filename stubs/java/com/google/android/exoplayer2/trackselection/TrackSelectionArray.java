// Stand-in for ExoPlayer's trackselection.TrackSelectionArray; the callers name its length a (ExoPlayer is not served).
package com.google.android.exoplayer2.trackselection;

/**
 * The selections of the renderers, by renderer index (null for a renderer with none).
 */
public final class TrackSelectionArray {
    /** The number of renderers. */
    public final int a;
    private final TrackSelection[] trackSelections;

    public TrackSelectionArray(TrackSelection... trackSelections) {
        this.trackSelections = trackSelections;
        this.a = trackSelections.length;
    }

    public TrackSelection get(int index) {
        return trackSelections[index];
    }

    public TrackSelection[] getAll() {
        return trackSelections.clone();
    }
}
