// Stand-in for ExoPlayer's trackselection.MappingTrackSelector (ExoPlayer is not served).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * A track selector that maps the source's track groups onto the renderers (by track type) before
 * it selects.
 */
public abstract class MappingTrackSelector {
    /**
     * The track groups of each renderer, and the renderers' track types.
     */
    public static final class MappedTrackInfo {
        private final int[] rendererTrackTypes;
        private final TrackGroupArray[] rendererTrackGroups;

        public MappedTrackInfo(int[] rendererTrackTypes, TrackGroupArray[] rendererTrackGroups) {
            this.rendererTrackTypes = rendererTrackTypes;
            this.rendererTrackGroups = rendererTrackGroups;
        }

        public int getRendererCount() {
            return rendererTrackTypes.length;
        }

        public int getRendererType(int rendererIndex) {
            return rendererTrackTypes[rendererIndex];
        }

        /** The track groups of the renderer (getTrackGroups). */
        public TrackGroupArray e(int rendererIndex) {
            return rendererTrackGroups[rendererIndex];
        }
    }

    private MappedTrackInfo currentMappedTrackInfo;

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    /**
     * Maps the groups onto the renderers of the given track types (a group goes to the first
     * renderer of its type) and selects tracks for each renderer.
     */
    public final TrackSelectionArray selectTracks(int[] rendererTrackTypes, TrackGroupArray trackGroups, int[] groupTrackTypes) {
        int rendererCount = rendererTrackTypes.length;
        java.util.List<java.util.List<com.google.android.exoplayer2.source.TrackGroup>> groups = new java.util.ArrayList<>();
        for (int i = 0; i < rendererCount; i++) {
            groups.add(new java.util.ArrayList<com.google.android.exoplayer2.source.TrackGroup>());
        }
        for (int g = 0; g < trackGroups.length; g++) {
            for (int r = 0; r < rendererCount; r++) {
                if (rendererTrackTypes[r] == groupTrackTypes[g]) {
                    groups.get(r).add(trackGroups.get(g));
                    break;
                }
            }
        }
        TrackGroupArray[] rendererTrackGroups = new TrackGroupArray[rendererCount];
        for (int r = 0; r < rendererCount; r++) {
            rendererTrackGroups[r] = new TrackGroupArray(groups.get(r).toArray(new com.google.android.exoplayer2.source.TrackGroup[0]));
        }
        currentMappedTrackInfo = new MappedTrackInfo(rendererTrackTypes, rendererTrackGroups);
        TrackSelection[] selections = new TrackSelection[rendererCount];
        for (int r = 0; r < rendererCount; r++) {
            selections[r] = selectTracksForRenderer(r, rendererTrackTypes[r], rendererTrackGroups[r]);
        }
        return new TrackSelectionArray(selections);
    }

    protected abstract TrackSelection selectTracksForRenderer(int rendererIndex, int trackType, TrackGroupArray groups);
}
