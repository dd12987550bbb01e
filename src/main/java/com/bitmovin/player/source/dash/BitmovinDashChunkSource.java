/*
 * DASH chunk source built by DashChunkSourceFactory. The factory creates one data source per chunk
 * source, typed by track through HttpRequestTypeMapper when the factory is a
 * RequestDataSourceFactory, and attaches the transfer listener if one is given. The chunk source
 * behaves as DefaultDashChunkSource, except that with wrapRepresentations set it replaces the
 * parent's representation holders with DefaultBitmovinRepresentationHolder instances made by
 * RepresentationHolderFactory, one per selected track, in selection order.
 * BitmovinRepresentationHolder is an abstract subclass of the parent holder; its two constructors
 * forward to the parent's and then check their non-primitive arguments.
 */
package com.bitmovin.player.source.dash;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bitmovin.player.http.RequestDataSourceFactory;
import com.bitmovin.player.mediasource.HttpRequestTypeMapper;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.source.dash.DashChunkSource;
import com.google.android.exoplayer2.source.dash.DashSegmentIndex;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.PlayerEmsgHandler;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.LoaderErrorThrower;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BitmovinDashChunkSource extends DefaultDashChunkSource {

    public BitmovinDashChunkSource(
            @NonNull LoaderErrorThrower manifestLoaderErrorThrower,
            @NonNull DashManifest manifest,
            int periodIndex,
            @NonNull int[] adaptationSetIndices,
            @NonNull com.google.android.exoplayer2.trackselection.TrackSelection trackSelection,
            int trackType,
            @NonNull DataSource dataSource,
            long elapsedRealtimeOffsetMs,
            int maxSegmentsPerLoad,
            boolean enableEventMessageTrack,
            @NonNull List<Format> closedCaptionFormats,
            @Nullable PlayerEmsgHandler.PlayerTrackEmsgHandler playerEmsgCallback,
            boolean wrapRepresentations
    ) {
        // The parent builds its own representation holders here; they stay in use unless
        // wrapRepresentations replaces them below.
        super(
                manifestLoaderErrorThrower,
                manifest,
                periodIndex,
                adaptationSetIndices,
                trackSelection,
                trackType,
                dataSource,
                elapsedRealtimeOffsetMs,
                maxSegmentsPerLoad,
                enableEventMessageTrack,
                closedCaptionFormats,
                playerEmsgCallback
        );

        // These checks run after super because Java requires the super call first; periodIndex,
        // trackType and the other primitives need no check, and playerEmsgCallback may be null.
        Intrinsics.checkNotNullParameter(manifestLoaderErrorThrower, "manifestLoaderErrorThrower");
        Intrinsics.checkNotNullParameter(manifest, "manifest");
        Intrinsics.checkNotNullParameter(adaptationSetIndices, "adaptationSetIndices");
        Intrinsics.checkNotNullParameter(trackSelection, "trackSelection");
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        Intrinsics.checkNotNullParameter(closedCaptionFormats, "closedCaptionFormats");

        // With the flag off, the holders the parent created are kept and none of the code below
        // runs.
        if (wrapRepresentations) {
            // Computed once and shared by every wrapped holder of this period.
            long periodDurationUs = manifest.g(periodIndex);

            // There is one slot per selected track, so the array length follows
            // trackSelection.length(), not the size of the representation list.
            DefaultDashChunkSource.RepresentationHolder[] representationHolders =
                    new DefaultBitmovinRepresentationHolder[trackSelection.length()];
            for (int i = 0; i < representationHolders.length; i++) {
                // Slot i wraps the representation at the i-th selected track's index in the track
                // group; for example, a selection of group indices 2 and 0 puts representation 2
                // in slot 0 and representation 0 in slot 1.
                Representation representation = getRepresentations().get(trackSelection.getIndexInTrackGroup(i));
                Intrinsics.checkNotNullExpressionValue(representation, "representations[trackSel\u2026.getIndexInTrackGroup(i)]");

                // Each holder receives the same track type, event-message flag, closed-caption
                // formats and emsg callback that were passed to super.
                representationHolders[i] = RepresentationHolderFactory.wrapWithBitmovinHolder(
                        representation,
                        periodDurationUs,
                        trackType,
                        enableEventMessageTrack,
                        closedCaptionFormats,
                        playerEmsgCallback
                );
            }

            // The array is assigned only after the loop completes, so the field never holds a
            // partly filled array.
            this.representationHolders = representationHolders;
        }
    }

    /**
     * Abstract holder type that leaves segmentIndex and playerEmsgTrackOutput nullable while
     * rejecting a null representation, chunk extractor or closed-caption list.
     */
    protected static abstract class BitmovinRepresentationHolder extends DefaultDashChunkSource.RepresentationHolder {
        protected BitmovinRepresentationHolder(
                long periodDurationUs,
                @NonNull Representation representation,
                @NonNull com.google.android.exoplayer2.source.q0.f_2 chunkExtractor,
                long segmentNumShift,
                @Nullable DashSegmentIndex segmentIndex
        ) {
            super(periodDurationUs, representation, chunkExtractor, segmentNumShift, segmentIndex);
            Intrinsics.checkNotNullParameter(representation, "representation");
            Intrinsics.checkNotNullParameter(chunkExtractor, "chunkExtractor");
        }

        protected BitmovinRepresentationHolder(
                long periodDurationUs,
                int trackType,
                @NonNull Representation representation,
                boolean enableEventMessageTrack,
                @NonNull List<Format> closedCaptionFormats,
                @Nullable TrackOutput playerEmsgTrackOutput
        ) {
            super(
                    periodDurationUs,
                    trackType,
                    representation,
                    enableEventMessageTrack,
                    closedCaptionFormats,
                    playerEmsgTrackOutput
            );
            Intrinsics.checkNotNullParameter(representation, "representation");
            Intrinsics.checkNotNullParameter(closedCaptionFormats, "closedCaptionFormats");
        }
    }

    /**
     * {@link DashChunkSource.Factory} implementation that can create
     * {@link BitmovinDashChunkSource}s.
     */
    public static final class DashChunkSourceFactory implements DashChunkSource.Factory {

        /**
         * Shared by every chunk source this factory creates; each createDashChunkSource call still
         * draws a new data source from it.
         */
        @NonNull
        private final DataSource.Factory dataSourceFactory;
        /**
         * Passed unchanged to every chunk source; the defaults constructor supplies 1.
         */
        private final int maxSegmentsPerLoad;
        /**
         * When true, every created chunk source replaces its parent holders with Bitmovin
         * wrappers.
         */
        private final boolean wrapRepresentations;

        /**
         * Instantiates a new instance of DashChunkSourceFactory.
         *
         * @param dataSourceFactory The factory to create data sources requests
         */
        public DashChunkSourceFactory(@NonNull DataSource.Factory dataSourceFactory, int maxSegmentsPerLoad, boolean wrapRepresentations) {
            Intrinsics.checkNotNullParameter(dataSourceFactory, "dataSourceFactory");
            this.dataSourceFactory = dataSourceFactory;
            this.maxSegmentsPerLoad = maxSegmentsPerLoad;
            this.wrapRepresentations = wrapRepresentations;
        }

        /**
         * Each call creates one data source and one chunk source; nothing is cached between calls.
         */
        @Override
        public DashChunkSource createDashChunkSource(
                @NonNull LoaderErrorThrower manifestLoaderErrorThrower,
                @NonNull DashManifest manifest,
                int representationIndex,
                @NonNull int[] adaptationSetIndices,
                @NonNull com.google.android.exoplayer2.trackselection.TrackSelection trackSelection,
                int trackType,
                long elapsedRealtimeOffsetMs,
                boolean enableEventMessageTrack,
                @NonNull List<Format> closedCaptionFormats,
                @Nullable PlayerEmsgHandler.PlayerTrackEmsgHandler playerEmsgCallback,
                @Nullable TransferListener transferListener
        ) {
            Intrinsics.checkNotNullParameter(manifestLoaderErrorThrower, "manifestLoaderErrorThrower");
            Intrinsics.checkNotNullParameter(manifest, "manifest");
            Intrinsics.checkNotNullParameter(adaptationSetIndices, "adaptationSetIndices");
            Intrinsics.checkNotNullParameter(trackSelection, "trackSelection");
            Intrinsics.checkNotNullParameter(closedCaptionFormats, "closedCaptionFormats");

            final DataSource dataSource;
            // trackType picks the request type: 1, 2 and 3 map to MEDIA_AUDIO, MEDIA_VIDEO and
            // MEDIA_SUBTITLES, and any other value maps to UNKNOWN.
            if (dataSourceFactory instanceof RequestDataSourceFactory) {
                dataSource = ((RequestDataSourceFactory) dataSourceFactory).createRequestDataSource(
                        HttpRequestTypeMapper.toHttpRequestType(trackType)
                );
            } else {
                dataSource = dataSourceFactory.createDataSource();
                Intrinsics.checkNotNullExpressionValue(dataSource, "it.createDataSource()");
            }

            // The listener is attached before the chunk source exists, so it already receives
            // transfer events from the first loads.
            if (transferListener != null) {
                dataSource.addTransferListener(transferListener);
            }

            // The factory-level maxSegmentsPerLoad and wrapRepresentations are joined with the
            // per-call arguments here.
            return new BitmovinDashChunkSource(
                    manifestLoaderErrorThrower,
                    manifest,
                    representationIndex,
                    adaptationSetIndices,
                    trackSelection,
                    trackType,
                    dataSource,
                    elapsedRealtimeOffsetMs,
                    maxSegmentsPerLoad,
                    enableEventMessageTrack,
                    closedCaptionFormats,
                    playerEmsgCallback,
                    wrapRepresentations
            );
        }

        /**
         * Falls back to 1 segment per load (mask bit 2) and wrapped
         * representations (mask bit 4) for the flagged arguments.
         */
        public DashChunkSourceFactory(DataSource.Factory dataSourceFactory, int maxSegmentsPerLoad, boolean wrapRepresentations,
                int defaultsMask, DefaultConstructorMarker marker) {
            // Example: mask 6 gives (1, true) whatever was passed; mask 2 gives (1,
            // wrapRepresentations as passed); mask 0 keeps both arguments. The marker is never
            // read.
            this(dataSourceFactory, (defaultsMask & 2) != 0 ? 1 : maxSegmentsPerLoad,
                    (defaultsMask & 4) != 0 ? true : wrapRepresentations);
        }
    }
}
