package com.bitmovin.player.offline.dash;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.drm.r;
import com.google.android.exoplayer2.source.dash.d_2;
import com.google.android.exoplayer2.source.dash.k.f_2;

import java.util.ArrayList;

/**
 * Builds, for one period, the list of adaptation set indices that each track group combines.
 */
public class DashTrackGroupMapper {

    public DashTrackGroupMapping createTrackGroupMapping(@NonNull com.google.android.exoplayer2.source.dash.k.f_2 period) {
        Object[] trackGroupInformation = d_2.buildTrackGroups(r.b(), period.c, period.d).second;
        final ArrayList<int[]> adaptionSetIndicesPerTrackGroup = new ArrayList<>(trackGroupInformation.length);
        // Entries are added in the order returned, and resolveGroupIndex looks them up by track
        // group index, so that order must be kept.
        for(Object trackGroupInfo: trackGroupInformation) {
            adaptionSetIndicesPerTrackGroup.add(((d_2.a) trackGroupInfo).a);
        }
        return new DashTrackGroupMapping(period.c, adaptionSetIndicesPerTrackGroup);
    }
}
