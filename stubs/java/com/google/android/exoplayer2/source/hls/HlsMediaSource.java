// Stand-in for ExoPlayer's source.hls.HlsMediaSource (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.CompositeSequenceableLoaderFactory;
import com.google.android.exoplayer2.source.DefaultCompositeSequenceableLoaderFactory;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSourceDrmHelper;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistTracker;
import com.google.android.exoplayer2.source.hls.playlist.FilteringHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * An HLS source: prepared, its playlist tracker loads the playlists through the data source
 * factory and the parser; the primary media playlist gives the timeline (live while it has no end
 * tag) and its DRM data opens a DRM session through the session manager.
 */
public class HlsMediaSource extends BaseMediaSource implements HlsPlaylistTracker.PrimaryPlaylistListener {
    /**
     * Makes HLS sources.
     */
    public static class Factory implements MediaSourceFactory {
        protected final HlsDataSourceFactory hlsDataSourceFactory;
        protected HlsExtractorFactory extractorFactory = new DefaultHlsExtractorFactory();
        protected HlsPlaylistParserFactory playlistParserFactory = new DefaultHlsPlaylistParserFactory();
        protected HlsPlaylistTracker.Factory playlistTrackerFactory = DefaultHlsPlaylistTracker.FACTORY;
        protected CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory = new DefaultCompositeSequenceableLoaderFactory();
        protected DrmSessionManager drmSessionManager;
        protected final MediaSourceDrmHelper mediaSourceDrmHelper = new MediaSourceDrmHelper();
        protected LoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        protected boolean allowChunklessPreparation;
        protected int metadataType = 1;
        protected boolean useSessionKeys;
        protected List<StreamKey> streamKeys = Collections.emptyList();
        protected Object tag;

        public Factory(DataSource.Factory dataSourceFactory) {
            this(new DefaultHlsDataSourceFactory(dataSourceFactory));
        }

        public Factory(HlsDataSourceFactory hlsDataSourceFactory) {
            this.hlsDataSourceFactory = hlsDataSourceFactory;
        }

        public Factory setExtractorFactory(HlsExtractorFactory extractorFactory) {
            this.extractorFactory = extractorFactory != null ? extractorFactory : new DefaultHlsExtractorFactory();
            return this;
        }

        public Factory setCompositeSequenceableLoaderFactory(CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory) {
            this.compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory;
            return this;
        }

        public Factory setPlaylistTrackerFactory(HlsPlaylistTracker.Factory playlistTrackerFactory) {
            this.playlistTrackerFactory = playlistTrackerFactory;
            return this;
        }

        public Factory setPlaylistParserFactory(HlsPlaylistParserFactory playlistParserFactory) {
            this.playlistParserFactory = playlistParserFactory;
            return this;
        }

        public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
            this.allowChunklessPreparation = allowChunklessPreparation;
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

        public HlsMediaSource createMediaSource(Uri uri) {
            return createMediaSource(new MediaItem.Builder().setUri(uri).build());
        }

        @Override
        public HlsMediaSource createMediaSource(MediaItem mediaItem) {
            // Only the stream keys set on the factory filter the playlists; ExoPlayer's factory
            // prefers the media item's own stream keys when it has some.
            HlsPlaylistParserFactory parserFactory = streamKeys.isEmpty() ? playlistParserFactory
                    : new FilteringHlsPlaylistParserFactory(playlistParserFactory, streamKeys);
            return new HlsMediaSource(mediaItem, hlsDataSourceFactory, extractorFactory, compositeSequenceableLoaderFactory,
                    drmSessionManager != null ? drmSessionManager : mediaSourceDrmHelper.create(mediaItem),
                    loadErrorHandlingPolicy,
                    playlistTrackerFactory.createTracker(hlsDataSourceFactory, loadErrorHandlingPolicy, parserFactory),
                    allowChunklessPreparation, metadataType, useSessionKeys);
        }
    }

    protected final MediaItem mediaItem;
    protected final HlsDataSourceFactory dataSourceFactory;
    protected final HlsExtractorFactory extractorFactory;
    protected final CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory;
    protected final DrmSessionManager drmSessionManager;
    protected final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    protected final HlsPlaylistTracker playlistTracker;
    protected final boolean allowChunklessPreparation;
    protected final int metadataType;
    protected final boolean useSessionKeys;
    protected TransferListener mediaTransferListener;

    protected HlsMediaSource(MediaItem mediaItem, HlsDataSourceFactory dataSourceFactory, HlsExtractorFactory extractorFactory,
                             CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory,
                             DrmSessionManager drmSessionManager, LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                             HlsPlaylistTracker playlistTracker, boolean allowChunklessPreparation, int metadataType,
                             boolean useSessionKeys) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorFactory = extractorFactory;
        this.compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory;
        this.drmSessionManager = drmSessionManager;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.playlistTracker = playlistTracker;
        this.allowChunklessPreparation = allowChunklessPreparation;
        this.metadataType = metadataType;
        this.useSessionKeys = useSessionKeys;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
        this.mediaTransferListener = mediaTransferListener;
        drmSessionManager.prepare();
        playlistTracker.start(mediaItem.playbackProperties.uri, createEventDispatcher(null), this);
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        playlistTracker.maybeThrowPrimaryPlaylistRefreshError();
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return new HlsMediaPeriod(extractorFactory, playlistTracker, dataSourceFactory, mediaTransferListener, drmSessionManager,
                createDrmEventDispatcher(id), loadErrorHandlingPolicy, createEventDispatcher(id), allocator,
                compositeSequenceableLoaderFactory, allowChunklessPreparation, metadataType, useSessionKeys);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        ((HlsMediaPeriod) mediaPeriod).release();
    }

    @Override
    public void onPrimaryPlaylistRefreshed(HlsMediaPlaylist mediaPlaylist) {
        // ExoPlayer's HlsMediaSource acquires no DRM session on a playlist refresh, because its
        // sample queues do so per format. Here, on every refresh, the first segment with DRM data
        // opens a session whose handle is not kept.
        for (HlsMediaPlaylist.Segment segment : mediaPlaylist.segments) {
            if (segment.drmInitData != null) {
                Format format = new Format.Builder().setDrmInitData(segment.drmInitData).build();
                drmSessionManager.acquireSession(null, createDrmEventDispatcher(null), format);
                break;
            }
        }
        boolean isLive = !mediaPlaylist.l;
        HlsManifest manifest = new HlsManifest(playlistTracker.getMasterPlaylist(), mediaPlaylist);
        // The timeline gets only the duration, the seekable and live flags and the manifest;
        // ExoPlayer's also sets the window start time and default start position from the
        // playlist.
        refreshSourceInfo(new SinglePeriodTimeline(isLive ? C.TIME_UNSET : mediaPlaylist.durationUs, true, isLive, manifest));
    }

    @Override
    protected void releaseSourceInternal() {
        playlistTracker.stop();
        drmSessionManager.release();
    }
}
