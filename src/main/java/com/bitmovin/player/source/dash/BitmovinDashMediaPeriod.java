/*
 * DASH media period that builds its sample streams as ErrorFilteringChunkSampleStream instead of
 * the parent's plain stream. For each selected adaptation set, buildSampleStream assembles the
 * embedded track formats and types from the track groups the holder points at. It then obtains a
 * chunk source from the configured factory and wraps it in the filtering stream, with this period
 * as the loading callback. Finally it records the stream's emsg handler in the parent's map under
 * a lock. The constructor forwards every argument unchanged.
 */
package com.bitmovin.player.source.dash;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bitmovin.player.source.chunk.ErrorFilteringChunkSampleStream;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.CompositeSequenceableLoaderFactory;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.ChunkSampleStream;
import com.google.android.exoplayer2.source.dash.DashChunkSource;
import com.google.android.exoplayer2.source.dash.DashMediaPeriod;
import com.google.android.exoplayer2.source.dash.PlayerEmsgHandler;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoaderErrorThrower;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.ArrayList;
import java.util.List;

public class BitmovinDashMediaPeriod extends DashMediaPeriod {

    public BitmovinDashMediaPeriod(
            int id,
            @NonNull DashManifest manifest,
            int periodIndex,
            @NonNull DashChunkSource.Factory chunkSourceFactory,
            @Nullable TransferListener transferListener,
            @NonNull DrmSessionManager drmSessionManager,
            @NonNull DrmSessionEventListener.EventDispatcher drmEventDispatcher,
            @NonNull LoadErrorHandlingPolicy loadableLoadErrorHandlingPolicy,
            @NonNull MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher,
            long elapsedRealtimeOffset,
            @NonNull LoaderErrorThrower manifestLoaderErrorThrower,
            @NonNull Allocator allocator,
            @NonNull CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory,
            @NonNull PlayerEmsgHandler.PlayerEmsgCallback playerEmsgHandlerCallback
    ) {
        super(
                id,
                manifest,
                periodIndex,
                chunkSourceFactory,
                transferListener,
                drmSessionManager,
                drmEventDispatcher,
                loadableLoadErrorHandlingPolicy,
                mediaSourceEventDispatcher,
                elapsedRealtimeOffset,
                manifestLoaderErrorThrower,
                allocator,
                compositeSequenceableLoaderFactory,
                playerEmsgHandlerCallback
        );
    }

    @Override
    protected ChunkSampleStream<DashChunkSource> buildSampleStream(
            DashMediaPeriod.TrackGroupInfo adaptationSetHolder,
            @NonNull com.google.android.exoplayer2.trackselection.TrackSelection trackSelection,
            long positionUs
    ) {
        // A value of -1 in f means no primary group is added; any other value indexes trackGroups.
        boolean primaryAdaptationSetExists = adaptationSetHolder.f != -1;
        int primaryTrackGroupCount = primaryAdaptationSetExists ? 1 : 0;
        TrackGroup primaryTrackGroup = null;
        if (primaryAdaptationSetExists) {
            primaryTrackGroup = trackGroups.get(adaptationSetHolder.f);
        }
        // g is handled the same way, but its whole track group is embedded, one format per track
        // in it.
        boolean hasEventMessageTrack = (adaptationSetHolder.g != -1);
        int embeddedEventMessageTrackCount = 0;
        TrackGroup embeddedEventMessageTrackGroup = null;
        if (hasEventMessageTrack) {
            embeddedEventMessageTrackGroup = trackGroups.get(adaptationSetHolder.g);
            embeddedEventMessageTrackCount = embeddedEventMessageTrackGroup.length;
        }
        // Sized for at most one primary format plus every track of the g group; for example, f set
        // and a g group of 2 tracks gives 3 slots, indices 0 to 2.
        Format[] formats = new Format[primaryTrackGroupCount + embeddedEventMessageTrackCount];
        int[] trackTypes = new int[formats.length];

        int trackIndex = 0;
        if (primaryAdaptationSetExists) {
            // Only the first format of the primary group is embedded, tagged 4 in trackTypes.
            formats[trackIndex] = primaryTrackGroup.getFormat(0);
            trackTypes[trackIndex++] = 4;
        }

        List<Format> eventMessageTrackFormats = new ArrayList<>();
        if (hasEventMessageTrack) {
            for (int i = 0; i < embeddedEventMessageTrackCount; i++) {
                formats[trackIndex] = embeddedEventMessageTrackGroup.getFormat(i);
                // Each is tagged 3, and the formats are also collected into a list for the chunk
                // source.
                trackTypes[trackIndex] = 3;
                eventMessageTrackFormats.add(formats[trackIndex]);
                trackIndex++;
            }
        }

        // The per-track emsg handler exists only for a dynamic manifest with a primary group; in
        // every other case the stream gets null, and null is what is stored in the map below.
        PlayerEmsgHandler.PlayerTrackEmsgHandler playerEmsgHandlerCallback =
                manifest.dynamic && primaryAdaptationSetExists ? playerEmsgHandler.k() : null;

        // The factory receives the embedded formats list and, as its event-message flag, whether a
        // primary group exists.
        DashChunkSource chunkSource = chunkSourceFactory.createDashChunkSource(
                manifestLoaderErrorThrower,
                manifest,
                periodIndex,
                adaptationSetHolder.a,
                trackSelection,
                adaptationSetHolder.b,
                elapsedRealtimeOffsetMs,
                primaryAdaptationSetExists,
                eventMessageTrackFormats,
                playerEmsgHandlerCallback,
                transferListener
        );

        // The chunk source's track type b is also the stream's primary track type, and this period
        // receives the stream's loading callbacks.
        ChunkSampleStream<DashChunkSource> stream =
                new ErrorFilteringChunkSampleStream<>(
                        adaptationSetHolder.b,
                        trackTypes,
                        formats,
                        chunkSource,
                        this,
                        allocator,
                        positionUs,
                        drmSessionManager,
                        drmEventDispatcher,
                        loadErrorHandlingPolicy,
                        mediaSourceEventDispatcher
                );

        // Locking on this period serializes this write with any other code that synchronizes on
        // the same instance.
        synchronized (this) {
            trackEmsgHandlerBySampleStream.put(stream, playerEmsgHandlerCallback);
        }

        return stream;
    }
}
