/*
 * Holds a period's adaptation set list together with, for each track group, the indices into that
 * list that form the group, and gives both value-style equality, hashing and text output. The
 * lists are stored as passed in and exposed as they are, with no copy.
 */
package com.bitmovin.player.offline.dash;

import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;

import java.util.List;
import java.util.Objects;

public final class DashTrackGroupMapping {
    private final List<AdaptationSet> adaptationSets;
    // Each entry holds the adaptation set indices that make up one track group
    private final List<int[]> adaptionSetIndicesPerTrackGroup;

    public DashTrackGroupMapping(List<? extends AdaptationSet> adaptationSets,
                                 List<int[]> adaptionSetIndicesPerTrackGroup) {
        // This unchecked cast only widens the element type for reading. Because the caller's list
        // reference is kept, changes made to that list show through the getter.
        this.adaptationSets = (List<AdaptationSet>) adaptationSets;
        this.adaptionSetIndicesPerTrackGroup = adaptionSetIndicesPerTrackGroup;
    }

    public final List<AdaptationSet> getAdaptationSets() {
        return adaptationSets;
    }

    public final List<int[]> getAdaptionSetIndicesPerTrackGroup() {
        return adaptionSetIndicesPerTrackGroup;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DashTrackGroupMapping)) {
            return false;
        }
        DashTrackGroupMapping other = (DashTrackGroupMapping) o;
        // Java arrays compare by reference, so the int-array lists are equal only when they hold
        // the same array objects.
        return Objects.equals(adaptationSets, other.adaptationSets)
                && Objects.equals(adaptionSetIndicesPerTrackGroup, other.adaptionSetIndicesPerTrackGroup);
    }

    @Override
    public int hashCode() {
        // A null field hashes as 0, and the first field is weighted by 31, which keeps hashing
        // consistent with equals.
        int result = (adaptationSets != null ? adaptationSets.hashCode() : 0) * 31;
        return result + (adaptionSetIndicesPerTrackGroup != null ? adaptionSetIndicesPerTrackGroup.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The int arrays print in Java's default array form, not as their contents.
        return "DashTrackGroupMapping(adaptationSets=" + adaptationSets
                + ", adaptionSetIndicesPerTrackGroup=" + adaptionSetIndicesPerTrackGroup + ")";
    }
}
