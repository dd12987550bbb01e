// Stand-in for ExoPlayer's source.ProgressiveMediaSource (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.List;

/**
 * A progressive stream (an mp4 file, ...): prepared, it opens the stream through a data source on
 * a background thread to learn its length; the stream is then a seekable window of unknown
 * duration. A failure to open it is the source's error.
 */
public class ProgressiveMediaSource extends BaseMediaSource implements ProgressiveMediaPeriod.Listener {
    /**
     * Makes progressive sources.
     */
    public static class Factory implements MediaSourceFactory {
        protected final DataSource.Factory dataSourceFactory;
        protected ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        protected DrmSessionManager drmSessionManager;
        protected final MediaSourceDrmHelper mediaSourceDrmHelper = new MediaSourceDrmHelper();
        protected LoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        protected int continueLoadingCheckIntervalBytes = 1024 * 1024;
        protected String customCacheKey;
        protected Object tag;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        @Override
        public Factory setDrmSessionManager(DrmSessionManager drmSessionManager) {
            this.drmSessionManager = drmSessionManager;
            return this;
        }

        @Override
        public MediaSourceFactory setStreamKeys(List<StreamKey> streamKeys) {
            return this;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return createMediaSource(new MediaItem.Builder().setUri(uri).build());
        }

        @Override
        public ProgressiveMediaSource createMediaSource(MediaItem mediaItem) {
            // The factory's customCacheKey and tag are never applied to the item in this stub,
            // unlike ExoPlayer, which sets them on an item that lacks its own.
            return new ProgressiveMediaSource(mediaItem, dataSourceFactory, extractorsFactory,
                    drmSessionManager != null ? drmSessionManager : mediaSourceDrmHelper.create(mediaItem),
                    loadErrorHandlingPolicy, continueLoadingCheckIntervalBytes);
        }
    }

    protected final MediaItem mediaItem;
    protected final MediaItem.PlaybackProperties playbackProperties;
    protected final DataSource.Factory dataSourceFactory;
    protected final ExtractorsFactory extractorsFactory;
    protected final DrmSessionManager drmSessionManager;
    protected final LoadErrorHandlingPolicy loadableLoadErrorHandlingPolicy;
    protected final int continueLoadingCheckIntervalBytes;
    protected TransferListener transferListener;
    private volatile IOException sourceError;

    protected ProgressiveMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                     DrmSessionManager drmSessionManager, LoadErrorHandlingPolicy loadableLoadErrorHandlingPolicy,
                                     int continueLoadingCheckIntervalBytes) {
        this.mediaItem = mediaItem;
        this.playbackProperties = mediaItem.playbackProperties;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
        this.drmSessionManager = drmSessionManager;
        this.loadableLoadErrorHandlingPolicy = loadableLoadErrorHandlingPolicy;
        this.continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
        this.transferListener = mediaTransferListener;
        // Unlike ExoPlayer, which publishes a placeholder timeline at once without touching the
        // stream, this stub opens the first byte on a new thread and publishes a seekable timeline
        // only if that open succeeds.
        drmSessionManager.prepare();
        Thread opener = new Thread(() -> {
            DataSource dataSource = dataSourceFactory.createDataSource();
            if (mediaTransferListener != null) {
                dataSource.addTransferListener(mediaTransferListener);
            }
            try {
                dataSource.open(new DataSpec(playbackProperties.uri, 0, 1));
                onSourceInfoRefreshed(C.TIME_UNSET, true, false);
            } catch (IOException e) {
                sourceError = e;
            } finally {
                try {
                    dataSource.close();
                } catch (IOException ignored) {
                    // The outcome is known already.
                }
            }
        }, "ProgressiveMediaSource");
        opener.start();
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        // A failed open is rethrown here, unlike ExoPlayer's progressive source, which throws
        // nothing from this method.
        if (sourceError != null) {
            throw sourceError;
        }
    }

    @Override
    public void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive) {
        // Every call publishes a new timeline in this stub, unlike ExoPlayer, which skips a
        // refresh that changes nothing.
        refreshSourceInfo(new SinglePeriodTimeline(durationUs, isSeekable, isLive, null));
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        DataSource dataSource = dataSourceFactory.createDataSource();
        if (transferListener != null) {
            dataSource.addTransferListener(transferListener);
        }
        return new ProgressiveMediaPeriod(playbackProperties.uri, dataSource, extractorsFactory, drmSessionManager,
                createDrmEventDispatcher(id), loadableLoadErrorHandlingPolicy, createEventDispatcher(id), this, allocator,
                playbackProperties.customCacheKey, continueLoadingCheckIntervalBytes);
    }

    @Override
    protected void releaseSourceInternal() {
        drmSessionManager.release();
    }
}
