// Stand-in for ExoPlayer's source.dash.DefaultDashChunkSource (ExoPlayer is not served).
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.RangedUri;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.source.q0.f_2;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.LoaderErrorThrower;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The chunk source of a DASH adaptation set: one representation holder per selected track, and
 * the data source the segments are loaded with.
 */
public class DefaultDashChunkSource implements DashChunkSource {
    /**
     * Makes default chunk sources, each with its own data source from the given factory.
     */
    public static final class Factory implements DashChunkSource.Factory {
        private final DataSource.Factory dataSourceFactory;
        private final int maxSegmentsPerLoad;

        public Factory(DataSource.Factory dataSourceFactory) {
            this(dataSourceFactory, 1);
        }

        /**
         * maxSegmentsPerLoad is kept but getNextChunk never reads it and always returns a single
         * segment, unlike ExoPlayer, which merges up to that many segments into one chunk.
         */
        public Factory(DataSource.Factory dataSourceFactory, int maxSegmentsPerLoad) {
            this.dataSourceFactory = dataSourceFactory;
            this.maxSegmentsPerLoad = maxSegmentsPerLoad;
        }

        @Override
        public DashChunkSource createDashChunkSource(LoaderErrorThrower manifestLoaderErrorThrower, DashManifest manifest, int periodIndex,
                                                     int[] adaptationSetIndices, TrackSelection trackSelection, int type,
                                                     long elapsedRealtimeOffsetMs, boolean enableEventMessageTrack,
                                                     List<Format> closedCaptionFormats,
                                                     PlayerEmsgHandler.PlayerTrackEmsgHandler playerEmsgHandler,
                                                     com.google.android.exoplayer2.upstream.TransferListener transferListener) {
            return new DefaultDashChunkSource(manifestLoaderErrorThrower, manifest, periodIndex, adaptationSetIndices, trackSelection,
                    type, dataSourceFactory.createDataSource(), elapsedRealtimeOffsetMs, maxSegmentsPerLoad,
                    enableEventMessageTrack, closedCaptionFormats, playerEmsgHandler);
        }
    }

    /**
     * One representation of the selection, with its chunk extractor and segment index.
     */
    public static class RepresentationHolder {
        public final Representation representation;
        public final f_2 chunkExtractor;
        public final DashSegmentIndex segmentIndex;
        protected final long periodDurationUs;
        protected final long segmentNumShift;

        protected RepresentationHolder(long periodDurationUs, Representation representation, f_2 chunkExtractor,
                                       long segmentNumShift, DashSegmentIndex segmentIndex) {
            this.periodDurationUs = periodDurationUs;
            this.representation = representation;
            this.chunkExtractor = chunkExtractor;
            this.segmentNumShift = segmentNumShift;
            this.segmentIndex = segmentIndex;
        }

        /**
         * The event message flag, closed caption formats and emsg track output are all ignored,
         * and the segment number shift is fixed at 0, unlike ExoPlayer, which wires these into the
         * chunk extractor.
         */
        protected RepresentationHolder(long periodDurationUs, int trackType, Representation representation,
                                       boolean enableEventMessageTrack, List<Format> closedCaptionFormats,
                                       TrackOutput playerEmsgTrackOutput) {
            this(periodDurationUs, representation, new f_2(trackType, representation.format), 0, representation.getIndex());
        }

        public long getSegmentCount() {
            return segmentIndex == null ? -1 : segmentIndex.getSegmentCount(periodDurationUs);
        }
    }

    private final LoaderErrorThrower manifestLoaderErrorThrower;
    private final int[] adaptationSetIndices;
    private final TrackSelection trackSelection;
    private final int trackType;
    private final DataSource dataSource;
    private final int maxSegmentsPerLoad;
    private DashManifest manifest;
    private int periodIndex;
    protected RepresentationHolder[] representationHolders;
    private Representation initialized;

    public DefaultDashChunkSource(LoaderErrorThrower manifestLoaderErrorThrower, DashManifest manifest, int periodIndex,
                                  int[] adaptationSetIndices, TrackSelection trackSelection, int trackType, DataSource dataSource,
                                  long elapsedRealtimeOffsetMs, int maxSegmentsPerLoad, boolean enableEventMessageTrack,
                                  List<Format> closedCaptionFormats, PlayerEmsgHandler.PlayerTrackEmsgHandler playerTrackEmsgHandler) {
        this.manifestLoaderErrorThrower = manifestLoaderErrorThrower;
        this.manifest = manifest;
        this.periodIndex = periodIndex;
        this.adaptationSetIndices = adaptationSetIndices;
        this.trackSelection = trackSelection;
        this.trackType = trackType;
        this.dataSource = dataSource;
        this.maxSegmentsPerLoad = maxSegmentsPerLoad;
        long periodDurationUs = manifest.g(periodIndex);
        List<Representation> representations = getRepresentations();
        representationHolders = new RepresentationHolder[trackSelection.length()];
        for (int i = 0; i < representationHolders.length; i++) {
            Representation representation = representations.get(trackSelection.getIndexInTrackGroup(i));
            representationHolders[i] = new RepresentationHolder(periodDurationUs, trackType, representation,
                    enableEventMessageTrack, closedCaptionFormats, playerTrackEmsgHandler);
        }
    }

    /**
     * The representations of the adaptation sets, in order.
     */
    protected List<Representation> getRepresentations() {
        List<AdaptationSet> adaptationSets = manifest.getPeriod(periodIndex).adaptationSets;
        List<Representation> representations = new ArrayList<>();
        for (int adaptationSetIndex : adaptationSetIndices) {
            representations.addAll(adaptationSets.get(adaptationSetIndex).representations);
        }
        return representations;
    }

    /**
     * The selected representation's initialization segment first, then the media segment that
     * holds loadPositionUs; null past the last segment.
     */
    @Override
    public Chunk getNextChunk(long playbackPositionUs, long loadPositionUs) {
        // The track selection is never updated and playbackPositionUs is ignored, unlike
        // ExoPlayer, which calls updateSelectedTrack before each chunk and picks the next segment
        // from the media chunk queue.
        RepresentationHolder holder = representationHolders[trackSelection.getSelectedIndex()];
        Representation representation = holder.representation;
        if (initialized != representation && representation.getInitializationUri() != null) {
            initialized = representation;
            return chunk(representation, representation.getInitializationUri(), C.DATA_TYPE_MEDIA_INITIALIZATION,
                    loadPositionUs, loadPositionUs);
        }
        DashSegmentIndex index = holder.segmentIndex;
        if (index == null) {
            return null;
        }
        long last = index.getFirstSegmentNum() + holder.getSegmentCount() - 1;
        for (long num = index.getFirstSegmentNum(); holder.getSegmentCount() < 0 || num <= last; num++) {
            long endUs = index.getTimeUs(num) + index.getDurationUs(num, holder.periodDurationUs);
            if (endUs > loadPositionUs) {
                return chunk(representation, index.getSegmentUrl(num), C.DATA_TYPE_MEDIA, index.getTimeUs(num), endUs);
            }
        }
        return null;
    }

    private Chunk chunk(Representation representation, RangedUri uri, int type, long startTimeUs, long endTimeUs) {
        DataSpec dataSpec = new DataSpec(uri.resolveUri(representation.baseUrl), uri.start, uri.length);
        return new Chunk(dataSource, dataSpec, type, representation.format, startTimeUs, endTimeUs) {
        };
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    @Override
    public void updateManifest(DashManifest newManifest, int newPeriodIndex) {
        this.manifest = newManifest;
        this.periodIndex = newPeriodIndex;
    }

    @Override
    public void maybeThrowError() throws IOException {
        manifestLoaderErrorThrower.maybeThrowError();
    }
}
