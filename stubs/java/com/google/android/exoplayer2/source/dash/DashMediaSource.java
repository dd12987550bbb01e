// Stand-in for ExoPlayer's source.dash.DashMediaSource (ExoPlayer is not served).
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.SystemClock;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.CompositeSequenceableLoaderFactory;
import com.google.android.exoplayer2.source.DefaultCompositeSequenceableLoaderFactory;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSourceDrmHelper;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoaderErrorThrower;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * A DASH source: prepared, it loads the manifest through the manifest data source factory with
 * the manifest parser on a background thread, keeping only the streams its item's stream keys name
 * (when it names any); the manifest gives the timeline (live when
 * dynamic), and the DRM data of its first protected representation opens a DRM session through
 * the session manager. A manifest that fails to load is the source's error.
 */
public class DashMediaSource extends BaseMediaSource implements LoaderErrorThrower, PlayerEmsgHandler.PlayerEmsgCallback {
    /**
     * Makes DASH sources.
     */
    public static class Factory implements MediaSourceFactory {
        protected final DashChunkSource.Factory chunkSourceFactory;
        protected final DataSource.Factory manifestDataSourceFactory;
        protected ParsingLoadable.Parser<? extends DashManifest> manifestParser;
        protected CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory = new DefaultCompositeSequenceableLoaderFactory();
        protected DrmSessionManager drmSessionManager;
        protected final MediaSourceDrmHelper mediaSourceDrmHelper = new MediaSourceDrmHelper();
        protected LoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        protected long livePresentationDelayMs = 30_000;
        protected boolean livePresentationDelayOverridesManifest;
        protected List<StreamKey> streamKeys = Collections.emptyList();

        /**
         * Loads the manifest and the segments with data sources from the one factory.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
            this(new DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory);
        }

        public Factory(DashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public Factory setManifestParser(ParsingLoadable.Parser<? extends DashManifest> manifestParser) {
            this.manifestParser = manifestParser;
            return this;
        }

        public Factory setCompositeSequenceableLoaderFactory(CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory) {
            this.compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory;
            return this;
        }

        /**
         * The override flag is stored but never passed on by createMediaSource, unlike ExoPlayer,
         * where it decides whether this delay replaces the manifest's suggested presentation
         * delay.
         */
        public Factory setLivePresentationDelayMs(long livePresentationDelayMs, boolean overridesManifest) {
            this.livePresentationDelayMs = livePresentationDelayMs;
            this.livePresentationDelayOverridesManifest = overridesManifest;
            return this;
        }

        @Override
        public Factory setDrmSessionManager(DrmSessionManager drmSessionManager) {
            this.drmSessionManager = drmSessionManager;
            return this;
        }

        @Override
        public Factory setStreamKeys(List<StreamKey> streamKeys) {
            this.streamKeys = streamKeys != null ? streamKeys : Collections.<StreamKey>emptyList();
            return this;
        }

        public DashMediaSource createMediaSource(Uri uri) {
            return createMediaSource(new MediaItem.Builder().setUri(uri).build());
        }

        @Override
        public DashMediaSource createMediaSource(MediaItem mediaItem) {
            return new DashMediaSource(withStreamKeys(mediaItem), chunkSourceFactory, manifestDataSourceFactory,
                    manifestParser != null ? manifestParser : new DashManifestParser(), compositeSequenceableLoaderFactory,
                    drmSessionManager != null ? drmSessionManager : mediaSourceDrmHelper.create(mediaItem),
                    loadErrorHandlingPolicy, livePresentationDelayMs);
        }

        /** The item, carrying the factory's stream keys when it names none of its own. */
        protected MediaItem withStreamKeys(MediaItem mediaItem) {
            return mediaItem.playbackProperties.streamKeys.isEmpty() && !streamKeys.isEmpty()
                    ? mediaItem.buildUpon().setStreamKeys(streamKeys).build() : mediaItem;
        }
    }

    protected final MediaItem mediaItem;
    protected final DashChunkSource.Factory chunkSourceFactory;
    protected final DataSource.Factory manifestDataSourceFactory;
    protected final ParsingLoadable.Parser<? extends DashManifest> manifestParser;
    protected final CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory;
    protected final DrmSessionManager drmSessionManager;
    protected final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    protected final long livePresentationDelayMs;
    protected TransferListener mediaTransferListener;
    protected volatile DashManifest manifest;
    protected long elapsedRealtimeOffsetMs;
    private volatile IOException manifestError;
    private int firstPeriodId;

    protected DashMediaSource(MediaItem mediaItem, DashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory,
                              ParsingLoadable.Parser<? extends DashManifest> manifestParser,
                              CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory,
                              DrmSessionManager drmSessionManager, LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                              long livePresentationDelayMs) {
        this.mediaItem = mediaItem;
        this.chunkSourceFactory = chunkSourceFactory;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.manifestParser = manifestParser;
        this.compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory;
        this.drmSessionManager = drmSessionManager;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.livePresentationDelayMs = livePresentationDelayMs;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
        this.mediaTransferListener = mediaTransferListener;
        drmSessionManager.prepare();
        // The manifest is fetched once on a plain thread, with no retry and no use of the load
        // error handling policy, unlike ExoPlayer, which loads it through a Loader that retries as
        // that policy allows.
        Thread loader = new Thread(() -> {
            try {
                DashManifest loaded = ParsingLoadable.load(manifestDataSourceFactory.createDataSource(), manifestParser,
                        mediaItem.playbackProperties.uri, C.DATA_TYPE_MANIFEST);
                List<StreamKey> streamKeys = mediaItem.playbackProperties.streamKeys;
                onManifestLoaded(streamKeys.isEmpty() ? loaded : loaded.copy(streamKeys));
            } catch (IOException | RuntimeException e) {
                manifestError = e instanceof IOException ? (IOException) e : new IOException(e);
            }
        }, "DashManifestLoader");
        loader.start();
    }

    /**
     * The loaded manifest: it gives the timeline and opens the DRM session of protected content.
     */
    protected void onManifestLoaded(DashManifest loaded) {
        this.manifest = loaded;
        this.elapsedRealtimeOffsetMs = loaded.availabilityStartTimeMs == C.TIME_UNSET ? 0 : SystemClock.elapsedRealtime();
        Format protectedFormat = findProtectedFormat(loaded);
        if (protectedFormat != null) {
            // This stub acquires the DRM session itself, with no looper, unlike ExoPlayer's
            // DashMediaSource, which leaves session acquisition to its sample streams.
            drmSessionManager.acquireSession(null, createDrmEventDispatcher(null), protectedFormat);
        }
        long durationUs = loaded.dynamic || loaded.durationMs == C.TIME_UNSET ? C.TIME_UNSET : C.msToUs(loaded.durationMs);
        // This stub publishes a single-period timeline for the whole manifest, unlike ExoPlayer,
        // which builds a DASH timeline that spans all of the manifest's periods.
        refreshSourceInfo(new SinglePeriodTimeline(durationUs, !loaded.dynamic || loaded.timeShiftBufferDepthMs != C.TIME_UNSET,
                loaded.dynamic, loaded));
    }

    private static Format findProtectedFormat(DashManifest manifest) {
        for (int p = 0; p < manifest.getPeriodCount(); p++) {
            for (AdaptationSet adaptationSet : manifest.getPeriod(p).adaptationSets) {
                for (Representation representation : adaptationSet.representations) {
                    if (representation.format.drmInitData != null) {
                        return representation.format;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        maybeThrowError();
    }

    @Override
    public void maybeThrowError() throws IOException {
        if (manifestError != null) {
            throw manifestError;
        }
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        // The period index is always 0 and the id is bumped on each call, unlike ExoPlayer, which
        // takes the period index from the media period id and numbers periods from firstPeriodId
        // plus that index.
        return new DashMediaPeriod(firstPeriodId++, manifest, 0, chunkSourceFactory, mediaTransferListener, drmSessionManager,
                createDrmEventDispatcher(id), loadErrorHandlingPolicy, createEventDispatcher(id), elapsedRealtimeOffsetMs, this,
                allocator, compositeSequenceableLoaderFactory, this);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        ((DashMediaPeriod) mediaPeriod).release();
    }

    /**
     * This is an empty body, unlike ExoPlayer, which starts a fresh manifest load here.
     */
    @Override
    public void onDashManifestRefreshRequested() {
    }

    /**
     * This is an empty body, unlike ExoPlayer, which records the expired publish time so that a
     * newer manifest is required.
     */
    @Override
    public void onDashManifestPublishTimeExpired(long expiredManifestPublishTimeUs) {
    }

    @Override
    protected void releaseSourceInternal() {
        manifest = null;
        drmSessionManager.release();
    }
}
