// Stand-in for ExoPlayer's source.smoothstreaming.SsMediaSource (ExoPlayer is not served).
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.CompositeSequenceableLoaderFactory;
import com.google.android.exoplayer2.source.DefaultCompositeSequenceableLoaderFactory;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSourceDrmHelper;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaPeriod;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * A Smooth Streaming source: prepared, it loads and parses the manifest on a background thread;
 * the manifest gives the timeline. A manifest that fails to load is the source's error.
 */
public class SsMediaSource extends BaseMediaSource {
    /**
     * Makes Smooth Streaming sources.
     */
    public static class Factory implements MediaSourceFactory {
        protected final SsChunkSource.Factory chunkSourceFactory;
        protected final DataSource.Factory manifestDataSourceFactory;
        protected CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory = new DefaultCompositeSequenceableLoaderFactory();
        protected DrmSessionManager drmSessionManager;
        protected final MediaSourceDrmHelper mediaSourceDrmHelper = new MediaSourceDrmHelper();
        protected long livePresentationDelayMs = 30_000;
        protected List<StreamKey> streamKeys = Collections.emptyList();

        public Factory(SsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public Factory(DataSource.Factory dataSourceFactory) {
            this(new SsChunkSource.Factory() {
            }, dataSourceFactory);
        }

        public Factory setCompositeSequenceableLoaderFactory(CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory) {
            this.compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory;
            return this;
        }

        public Factory setLivePresentationDelayMs(long livePresentationDelayMs) {
            this.livePresentationDelayMs = livePresentationDelayMs;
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

        public SsMediaSource createMediaSource(Uri uri) {
            return createMediaSource(new MediaItem.Builder().setUri(uri).build());
        }

        @Override
        public SsMediaSource createMediaSource(MediaItem mediaItem) {
            return new SsMediaSource(mediaItem, manifestDataSourceFactory,
                    drmSessionManager != null ? drmSessionManager : mediaSourceDrmHelper.create(mediaItem));
        }
    }

    protected final MediaItem mediaItem;
    protected final DataSource.Factory manifestDataSourceFactory;
    protected final DrmSessionManager drmSessionManager;
    private volatile IOException manifestError;

    protected SsMediaSource(MediaItem mediaItem, DataSource.Factory manifestDataSourceFactory, DrmSessionManager drmSessionManager) {
        this.mediaItem = mediaItem;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.drmSessionManager = drmSessionManager;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
        drmSessionManager.prepare();
        // Loads the manifest once on a plain thread; ExoPlayer's source uses a Loader and reloads
        // a live manifest periodically, which this stub never does.
        Thread loader = new Thread(() -> {
            try {
                SsManifest manifest = ParsingLoadable.load(manifestDataSourceFactory.createDataSource(), new SsManifestParser(),
                        mediaItem.playbackProperties.uri, C.DATA_TYPE_MANIFEST);
                refreshSourceInfo(new SinglePeriodTimeline(manifest.isLive ? C.TIME_UNSET : manifest.durationUs, true,
                        manifest.isLive, manifest));
            } catch (IOException | RuntimeException e) {
                manifestError = e instanceof IOException ? (IOException) e : new IOException(e);
            }
        }, "SsManifestLoader");
        loader.start();
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        if (manifestError != null) {
            throw manifestError;
        }
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        // Plays the manifest URI as one progressive stream, so the factory's chunk source factory,
        // stream keys, loader factory and live presentation delay are never used; ExoPlayer builds
        // a Smooth Streaming period from the manifest's stream elements.
        return new ProgressiveMediaPeriod(mediaItem.playbackProperties.uri, manifestDataSourceFactory.createDataSource(), null,
                drmSessionManager, createDrmEventDispatcher(id), null, createEventDispatcher(id), null, allocator, null, 0);
    }

    @Override
    protected void releaseSourceInternal() {
        // Release does not stop a manifest load that is still running; ExoPlayer's source releases
        // its manifest loader.
        drmSessionManager.release();
    }
}
