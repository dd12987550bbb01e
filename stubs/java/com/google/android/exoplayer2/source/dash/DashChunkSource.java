// Stand-in for ExoPlayer's source.dash.DashChunkSource (ExoPlayer is not served).
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.ChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.LoaderErrorThrower;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.List;

/**
 * The chunk source of one DASH adaptation set.
 */
public interface DashChunkSource extends ChunkSource {
    /**
     * Makes the chunk sources of a period.
     */
    interface Factory {
        DashChunkSource createDashChunkSource(LoaderErrorThrower manifestLoaderErrorThrower, DashManifest manifest, int periodIndex,
                                              int[] adaptationSetIndices, TrackSelection trackSelection, int type,
                                              long elapsedRealtimeOffsetMs, boolean enableEventMessageTrack,
                                              List<Format> closedCaptionFormats,
                                              PlayerEmsgHandler.PlayerTrackEmsgHandler playerEmsgHandler,
                                              TransferListener transferListener);
    }

    void updateManifest(DashManifest newManifest, int periodIndex);
}
