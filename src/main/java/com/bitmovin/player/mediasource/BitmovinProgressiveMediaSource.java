/*
 * Builds ExoPlayer progressive media sources whose periods are LoadErrorFilteringSource instances,
 * each fed by its own new data source. The nested factory's createMediaSource copies the factory's
 * cache key and tag into the MediaItem only where the item lacks them, resolves a DRM session
 * manager, and constructs this class. The player then calls createPeriod for each period, which
 * reads the stored playback properties, extractor factory, DRM manager, error policy and loading
 * interval back from the parent. A RequestDataSourceFactory is asked for a source of the
 * MEDIA_PROGRESSIVE request type; any other factory gives a plain source.
 */
package com.bitmovin.player.mediasource;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.bitmovin.player.config.network.HttpRequestType;
import com.bitmovin.player.http.RequestDataSourceFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BitmovinProgressiveMediaSource extends ProgressiveMediaSource {

    public BitmovinProgressiveMediaSource(MediaItem mediaItem,
                                          DataSource.Factory dataSourceFactory,
                                          ExtractorsFactory extractorsFactory,
                                          DrmSessionManager drmSessionManager,
                                          LoadErrorHandlingPolicy loadableLoadErrorHandlingPolicy,
                                          int continueLoadingCheckIntervalBytes) {

        // Java requires the super call first, so the null checks below run only after the parent
        // has already received the arguments; continueLoadingCheckIntervalBytes is a primitive and
        // needs no check.
        super(mediaItem, dataSourceFactory, extractorsFactory, drmSessionManager, loadableLoadErrorHandlingPolicy,
                continueLoadingCheckIntervalBytes);

        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        Intrinsics.checkNotNullParameter(dataSourceFactory, "dataSourceFactory");
        Intrinsics.checkNotNullParameter(extractorsFactory, "extractorsFactory");
        Intrinsics.checkNotNullParameter(drmSessionManager, "drmSessionManager");
        Intrinsics.checkNotNullParameter(loadableLoadErrorHandlingPolicy, "loadableLoadErrorHandlingPolicy");
    }

    /**
     * Factory whose createMediaSource returns BitmovinProgressiveMediaSource, reading the parent
     * factory's customCacheKey, tag, extractorsFactory, drmSessionManager, loadErrorHandlingPolicy
     * and continueLoadingCheckIntervalBytes fields.
     */
    public static final class ProgressiveMediaSourceFactory extends ProgressiveMediaSource.Factory {

        public ProgressiveMediaSourceFactory(DataSource.Factory dataSourceFactory) {
            super(dataSourceFactory);

            Intrinsics.checkNotNullParameter(dataSourceFactory, "dataSourceFactory");
        }

        /**
         * Delegates to the parent and returns this same factory, so chained calls keep building
         * with it.
         */
        @Deprecated
        @Override
        public MediaSourceFactory setStreamKeys(@Nullable List<StreamKey> list) {
            super.setStreamKeys(list);
            return this;
        }

        @Override
        public ProgressiveMediaSource createMediaSource(MediaItem mediaItem) {
            Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");

            MediaItem.PlaybackProperties playbackProperties = mediaItem.playbackProperties;
            // An item without playback properties stops here with an exception, because the cache
            // key and tag checks below read from them.
            Intrinsics.checkNotNull(playbackProperties);
            Intrinsics.checkNotNullExpressionValue(playbackProperties, "mediaItem.playbackProperties!!");

            MediaItem.Builder builder = mediaItem.buildUpon();

            // Example: a factory key "a" with an item key of null gives the built item the key
            // "a"; an item key "b" stays "b" whatever the factory holds; if both are null, the
            // item has no key.
            String customCacheKey = this.customCacheKey;
            String mediaItemCacheKey = playbackProperties.customCacheKey;

            // The factory's cache key only applies when the item has none of its own
            if (mediaItemCacheKey == null && customCacheKey != null) {
                builder.setCustomCacheKey(customCacheKey);
            }

            Object tag = this.tag;

            // The factory tag follows the same rule: it is set only when playbackProperties.tag is
            // null, so an item-level value is never overwritten.
            if (playbackProperties.tag == null && tag != null) {
                builder.setTag(tag);
            }

            // The new source and its periods read their playback properties from this built item,
            // not from the caller's item.
            MediaItem updatedMediaItem = builder.build();

            Intrinsics.checkNotNullExpressionValue(updatedMediaItem, "mediaItem.buildUpon().ap\u2026  }\n            }.build()");

            // A DRM manager set on the factory wins; otherwise mediaSourceDrmHelper creates one
            // from the item.
            return new BitmovinProgressiveMediaSource(
                    updatedMediaItem,
                    dataSourceFactory,
                    extractorsFactory,
                    drmSessionManager != null ? drmSessionManager : mediaSourceDrmHelper.create(mediaItem),
                    loadErrorHandlingPolicy,
                    continueLoadingCheckIntervalBytes
            );
        }
    }

    /**
     * Each call builds a new DataSource, so periods never share one. The period receives the cache
     * key read from playbackProperties.customCacheKey, the same field the factory reads as mediaItemCacheKey.
     */
    @Override
    public MediaPeriod createPeriod(MediaSource.MediaPeriodId id, Allocator allocator, long startPositionUs) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(allocator, "allocator");

        final DataSource dataSource;
        // A RequestDataSourceFactory yields a source bound to HttpRequestType.MEDIA_PROGRESSIVE;
        // any other factory's createDataSource result is used as is.
        if (dataSourceFactory instanceof RequestDataSourceFactory) {
            dataSource = ((RequestDataSourceFactory) dataSourceFactory).createRequestDataSource(HttpRequestType.MEDIA_PROGRESSIVE);
        } else {
            dataSource = dataSourceFactory.createDataSource();
            Intrinsics.checkNotNullExpressionValue(dataSource, "it.createDataSource()");
        }

        // The listener is attached to each source separately because every period gets its own
        // source; when transferListener is null, the source is left without one.
        if (transferListener != null) {
            dataSource.addTransferListener(transferListener);
        }

        Uri uri = playbackProperties.uri;
        Intrinsics.checkNotNullExpressionValue(uri, "playbackProperties.uri");

        ExtractorsFactory extractorsFactory = this.extractorsFactory;
        Intrinsics.checkNotNullExpressionValue(extractorsFactory, "extractorsFactory");

        DrmSessionManager drmSessionManager = this.drmSessionManager;
        Intrinsics.checkNotNullExpressionValue(drmSessionManager, "drmSessionManager");

        DrmSessionEventListener.EventDispatcher drmEventDispatcher = createDrmEventDispatcher(id);
        Intrinsics.checkNotNullExpressionValue(drmEventDispatcher, "createDrmEventDispatcher(id)");

        LoadErrorHandlingPolicy loadableLoadErrorHandlingPolicy = this.loadableLoadErrorHandlingPolicy;
        Intrinsics.checkNotNullExpressionValue(loadableLoadErrorHandlingPolicy, "loadableLoadErrorHandlingPolicy");

        MediaSourceEventListener.EventDispatcher eventDispatcher = createEventDispatcher(id);
        Intrinsics.checkNotNullExpressionValue(eventDispatcher, "createEventDispatcher(id)");

        // This is the same key that createMediaSource may have filled from the factory, so
        // factory-level keys reach the period.
        String customCache = playbackProperties.customCacheKey;

        int continueLoadingCheckIntervalBytes = this.continueLoadingCheckIntervalBytes;

        return new LoadErrorFilteringSource(
                uri,
                dataSource,
                extractorsFactory,
                drmSessionManager,
                drmEventDispatcher,
                loadableLoadErrorHandlingPolicy,
                eventDispatcher,
                this,
                allocator,
                customCache,
                continueLoadingCheckIntervalBytes
        );
    }
}
