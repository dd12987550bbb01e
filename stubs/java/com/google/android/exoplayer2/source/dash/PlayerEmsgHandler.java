// Stand-in for ExoPlayer's source.dash.PlayerEmsgHandler; the callers name newPlayerTrackEmsgHandler k() (ExoPlayer is not served).
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.Allocator;

/**
 * Handles the manifest-expiry event messages of live DASH streams.
 */
public final class PlayerEmsgHandler {
    /**
     * Told when the manifest must be refreshed.
     */
    public interface PlayerEmsgCallback {
        void onDashManifestRefreshRequested();

        void onDashManifestPublishTimeExpired(long expiredManifestPublishTimeUs);
    }

    /**
     * The event message output of one track.
     */
    public final class PlayerTrackEmsgHandler implements TrackOutput {
        @Override
        public void format(Format format) {
        }
    }

    private final PlayerEmsgCallback playerEmsgCallback;
    private DashManifest manifest;

    public PlayerEmsgHandler(DashManifest manifest, PlayerEmsgCallback playerEmsgCallback, Allocator allocator) {
        this.manifest = manifest;
        this.playerEmsgCallback = playerEmsgCallback;
    }

    public void updateManifest(DashManifest newManifest) {
        this.manifest = newManifest;
    }

    /** A new track handler (newPlayerTrackEmsgHandler). */
    public PlayerTrackEmsgHandler k() {
        return new PlayerTrackEmsgHandler();
    }

    public void release() {
    }
}
