// Stand-in for ExoPlayer's source.dash.DashMediaPeriod; the callers name TrackGroupInfo fields by letters (ExoPlayer is not served).
package com.google.android.exoplayer2.source.dash;

import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.CompositeSequenceableLoaderFactory;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.SequenceableLoader;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.chunk.ChunkSampleStream;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.EventStream;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoaderErrorThrower;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * The period of a DASH source: one track group per adaptation set; the sample streams of the
 * selected tracks are built by buildSampleStream.
 */
public class DashMediaPeriod implements MediaPeriod, SequenceableLoader.Callback<ChunkSampleStream<DashChunkSource>> {
    /**
     * The adaptation sets (a), track type (b), primary track group index (f) and embedded event
     * message track group index (g) of a track group.
     */
    public static final class TrackGroupInfo {
        public final int[] a;
        public final int b;
        public final int f;
        public final int g;

        public TrackGroupInfo(int[] adaptationSetIndices, int trackType, int primaryTrackGroupIndex, int embeddedEventMessageTrackGroupIndex) {
            this.a = adaptationSetIndices;
            this.b = trackType;
            this.f = primaryTrackGroupIndex;
            this.g = embeddedEventMessageTrackGroupIndex;
        }
    }

    protected final int id;
    protected final DashChunkSource.Factory chunkSourceFactory;
    protected final TransferListener transferListener;
    protected final DrmSessionManager drmSessionManager;
    protected final DrmSessionEventListener.EventDispatcher drmEventDispatcher;
    protected final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    protected final MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher;
    protected final long elapsedRealtimeOffsetMs;
    protected final LoaderErrorThrower manifestLoaderErrorThrower;
    protected final Allocator allocator;
    protected final CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory;
    protected final PlayerEmsgHandler playerEmsgHandler;
    protected final TrackGroupArray trackGroups;
    protected final TrackGroupInfo[] trackGroupInfos;
    protected final IdentityHashMap<ChunkSampleStream<DashChunkSource>, PlayerEmsgHandler.PlayerTrackEmsgHandler> trackEmsgHandlerBySampleStream = new IdentityHashMap<>();
    protected DashManifest manifest;
    protected int periodIndex;
    private Callback callback;
    private SequenceableLoader compositeSequenceableLoader;
    private final List<ChunkSampleStream<DashChunkSource>> sampleStreams = new ArrayList<>();

    public DashMediaPeriod(int id, DashManifest manifest, int periodIndex, DashChunkSource.Factory chunkSourceFactory,
                           TransferListener transferListener, DrmSessionManager drmSessionManager,
                           DrmSessionEventListener.EventDispatcher drmEventDispatcher, LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                           MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher, long elapsedRealtimeOffsetMs,
                           LoaderErrorThrower manifestLoaderErrorThrower, Allocator allocator,
                           CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory,
                           PlayerEmsgHandler.PlayerEmsgCallback playerEmsgCallback) {
        this.id = id;
        this.manifest = manifest;
        this.periodIndex = periodIndex;
        this.chunkSourceFactory = chunkSourceFactory;
        this.transferListener = transferListener;
        this.drmSessionManager = drmSessionManager;
        this.drmEventDispatcher = drmEventDispatcher;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.mediaSourceEventDispatcher = mediaSourceEventDispatcher;
        this.elapsedRealtimeOffsetMs = elapsedRealtimeOffsetMs;
        this.manifestLoaderErrorThrower = manifestLoaderErrorThrower;
        this.allocator = allocator;
        this.compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory;
        this.playerEmsgHandler = new PlayerEmsgHandler(manifest, playerEmsgCallback, allocator);
        Pair<TrackGroupArray, TrackGroupInfo[]> result = buildTrackGroups(drmSessionManager,
                manifest.getPeriod(periodIndex).adaptationSets, manifest.getPeriod(periodIndex).eventStreams);
        this.trackGroups = result.first;
        this.trackGroupInfos = result.second;
    }

    /**
     * One track group per adaptation set (its representations' formats).
     */
    public static Pair<TrackGroupArray, TrackGroupInfo[]> buildTrackGroups(DrmSessionManager drmSessionManager,
                                                                          List<AdaptationSet> adaptationSets,
                                                                          List<EventStream> eventStreams) {
        TrackGroup[] groups = new TrackGroup[adaptationSets.size()];
        TrackGroupInfo[] infos = new TrackGroupInfo[adaptationSets.size()];
        for (int i = 0; i < groups.length; i++) {
            AdaptationSet adaptationSet = adaptationSets.get(i);
            Format[] formats = new Format[adaptationSet.representations.size()];
            for (int j = 0; j < formats.length; j++) {
                formats[j] = adaptationSet.representations.get(j).format;
            }
            groups[i] = new TrackGroup(formats);
            infos[i] = new TrackGroupInfo(new int[]{i}, adaptationSet.type, i, C.INDEX_UNSET);
        }
        return Pair.create(new TrackGroupArray(groups), infos);
    }

    public TrackGroupInfo getTrackGroupInfo(int trackGroupIndex) {
        return trackGroupInfos[trackGroupIndex];
    }

    @Override
    public void prepare(Callback callback, long positionUs) {
        this.callback = callback;
        callback.onPrepared(this);
    }

    /**
     * Builds the sample streams of the selections (by track group), joined by the composite loader factory.
     */
    @Override
    public void selectTracks(TrackSelection[] selections, long positionUs) {
        for (ChunkSampleStream<DashChunkSource> stream : sampleStreams) {
            stream.release();
        }
        sampleStreams.clear();
        for (TrackSelection selection : selections) {
            if (selection == null) {
                continue;
            }
            int groupIndex = trackGroups.indexOf(selection.getTrackGroup());
            if (groupIndex >= 0) {
                sampleStreams.add(buildSampleStream(trackGroupInfos[groupIndex], selection, positionUs));
            }
        }
        compositeSequenceableLoader = compositeSequenceableLoaderFactory.createCompositeSequenceableLoader(
                sampleStreams.toArray(new SequenceableLoader[0]));
    }

    protected ChunkSampleStream<DashChunkSource> buildSampleStream(TrackGroupInfo trackGroupInfo, TrackSelection selection,
                                                                   long positionUs) {
        DashChunkSource chunkSource = chunkSourceFactory.createDashChunkSource(manifestLoaderErrorThrower, manifest, periodIndex,
                trackGroupInfo.a, selection, trackGroupInfo.b, elapsedRealtimeOffsetMs, false, new ArrayList<Format>(), null,
                transferListener);
        return new ChunkSampleStream<>(trackGroupInfo.b, new int[0], new Format[0], chunkSource, this, allocator, positionUs,
                drmSessionManager, drmEventDispatcher, loadErrorHandlingPolicy, mediaSourceEventDispatcher);
    }

    public void updateManifest(DashManifest manifest, int periodIndex) {
        this.manifest = manifest;
        this.periodIndex = periodIndex;
        playerEmsgHandler.updateManifest(manifest);
    }

    public void release() {
        for (ChunkSampleStream<DashChunkSource> stream : sampleStreams) {
            stream.release();
        }
        playerEmsgHandler.release();
    }

    @Override
    public void onContinueLoadingRequested(ChunkSampleStream<DashChunkSource> source) {
        if (callback != null) {
            callback.onContinueLoadingRequested(this);
        }
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
        manifestLoaderErrorThrower.maybeThrowError();
        for (ChunkSampleStream<DashChunkSource> stream : sampleStreams) {
            stream.maybeThrowError();
        }
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return trackGroups;
    }

    @Override
    public long getBufferedPositionUs() {
        return compositeSequenceableLoader != null ? compositeSequenceableLoader.getBufferedPositionUs() : 0;
    }

    @Override
    public long getNextLoadPositionUs() {
        return compositeSequenceableLoader != null ? compositeSequenceableLoader.getNextLoadPositionUs() : 0;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        return compositeSequenceableLoader != null && compositeSequenceableLoader.continueLoading(positionUs);
    }

    @Override
    public boolean isLoading() {
        return compositeSequenceableLoader != null && compositeSequenceableLoader.isLoading();
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        if (compositeSequenceableLoader != null) {
            compositeSequenceableLoader.reevaluateBuffer(positionUs);
        }
    }
}
