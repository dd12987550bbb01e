package com.bitmovin.player.source.dash;

import com.bitmovin.player.exoplayer.mediasource.dash.media.DashTimeDelegate;
import com.bitmovin.player.service.projection.ProjectionSource;

/**
 * The time delegate of DASH sources (the module registers it under DashTimeDelegate): the device
 * clock is taken as the server clock, so the offset is 0. It knows the projection source of the
 * player for VR content.
 */
public class ProjectionDecoder implements DashTimeDelegate {
    private final ProjectionSource projectionSource;

    public ProjectionDecoder(ProjectionSource projectionSource) {
        this.projectionSource = projectionSource;
    }

    public ProjectionSource getProjectionSource() {
        return projectionSource;
    }

    @Override
    public long getElapsedRealtimeOffsetMs() {
        return 0;
    }
}
