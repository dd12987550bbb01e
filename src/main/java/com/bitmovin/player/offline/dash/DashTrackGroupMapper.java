package com.bitmovin.player.offline.dash;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.dash.DashMediaPeriod;

import java.util.ArrayList;

/**
 * Builds, for one period, the list of adaptation set indices that each track group combines.
 */
public class DashTrackGroupMapper {

    public DashTrackGroupMapping createTrackGroupMapping(@NonNull com.google.android.exoplayer2.source.dash.manifest.Period period) {
        Object[] trackGroupInformation = DashMediaPeriod.buildTrackGroups(DrmSessionManager.getDummyDrmSessionManager(), period.adaptationSets, period.eventStreams).second;
        final ArrayList<int[]> adaptionSetIndicesPerTrackGroup = new ArrayList<>(trackGroupInformation.length);
        // Entries are added in the order returned, and mapGroupIndex looks them up by track
        // group index, so that order must be kept.
        for(Object trackGroupInfo: trackGroupInformation) {
            adaptionSetIndicesPerTrackGroup.add(((DashMediaPeriod.TrackGroupInfo) trackGroupInfo).a);
        }
        return new DashTrackGroupMapping(period.adaptationSets, adaptionSetIndicesPerTrackGroup);
    }
}
