/*
 * Builds an HLS media source from a media item with the same inputs the standard factory uses, but
 * the resulting source creates CustomHlsMediaPeriod instances. The nested factory resolves stream
 * keys, playlist parser, tag, DRM session manager and playlist tracker from its inherited settings
 * and the given item. It then constructs a CustomHlsMediaSource from them. That source's
 * createPeriod copies its inherited fields, plus event dispatchers made for the period id, into
 * each new period, so every period and wrapper shares the source's data source factory, tracker
 * and load error policy.
 */
package com.bitmovin.player.hls.source;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.CompositeSequenceableLoaderFactory;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.FilteringHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.List;

/**
 * Custom HlsMediaSource Implementation
 *
 *  - {@link CustomHlsMediaSourceFactory} creates it with custom args
 *  - {@link CustomHlsMediaPeriod} is the period it creates, whose sample stream wrappers
 *  handle ignorable load errors on their own
 *
 */
public final class CustomHlsMediaSource extends HlsMediaSource {

    /**
     * Only createMediaSource is overridden; every setting it reads comes from fields of
     * HlsMediaSource.Factory, filled by that class's setters before this call.
     */
    public static final class CustomHlsMediaSourceFactory extends HlsMediaSource.Factory {

        public CustomHlsMediaSourceFactory(HlsDataSourceFactory hlsDataSourceFactory) {
            super(hlsDataSourceFactory);
        }

        @Override
        public HlsMediaSource createMediaSource(MediaItem mediaItem) {
            MediaItem.PlaybackProperties playbackProperties = mediaItem.playbackProperties;

            // The item's own stream keys win; the factory's keys are used only when the item lists
            // none. For example, an item with no keys and a factory holding two keys ends up using
            // those two.
            List<StreamKey> streamKeys = playbackProperties.streamKeys.isEmpty() ? this.streamKeys : playbackProperties.streamKeys;

            HlsPlaylistParserFactory playlistParserFactory = this.playlistParserFactory;

            // With no stream keys the parser factory stays as configured. Otherwise it is wrapped
            // so that parsed playlists are filtered to the chosen keys.
            playlistParserFactory = streamKeys.isEmpty() ?
                    playlistParserFactory : new FilteringHlsPlaylistParserFactory(playlistParserFactory, streamKeys);

            MediaItem.Builder mediaItemBuilder
                    = mediaItem.buildUpon();

            // Keys are written back into the item only when they came from the factory, so the
            // built item records the keys actually in use. An item that already had keys keeps
            // them as they are.
            if (playbackProperties.streamKeys.isEmpty() && !streamKeys.isEmpty()) {
                mediaItemBuilder.setStreamKeys(streamKeys);
            }

            Object tag = this.tag;

            // isReuse becomes true exactly when the item carries a tag of its own.
            boolean isReuse = false;
            if (playbackProperties.tag != null) {
                isReuse = true;
            }

            // The factory's tag is only set when the media item has none
            Object tmpRef = tag;
            if (isReuse) {
                tmpRef = null;
            }

            Object mediaSourceTag = tmpRef;
            // A null factory tag, or a tag dropped because the item has one, leaves the builder's
            // tag as the item had it.
            if (mediaSourceTag != null) {
                mediaItemBuilder.setTag(mediaSourceTag);
            }
            // The built item, with resolved keys and tag, goes to the source. The DRM helper below
            // is still given the original mediaItem.
            MediaItem builtMediaItem = mediaItemBuilder.build();

            HlsDataSourceFactory hlsDataSourceFactory = this.hlsDataSourceFactory;
            HlsExtractorFactory extractorFactory = this.extractorFactory;
            CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory = this.compositeSequenceableLoaderFactory;

            // An explicitly set DRM session manager is shared by every source this factory
            // creates. Without one, a manager is created from the helper for this item.
            DrmSessionManager drmSessionManager = this.drmSessionManager != null ?
                    this.drmSessionManager : this.mediaSourceDrmHelper.create(mediaItem);

            LoadErrorHandlingPolicy loadErrorHandlingPolicy = this.loadErrorHandlingPolicy;
            // Each source gets its own playlist tracker. Because the tracker is built with the
            // possibly filtering parser factory, stream-key filtering applies to the playlists it
            // loads.
            HlsPlaylistTracker tracker = this.playlistTrackerFactory.createTracker(this.hlsDataSourceFactory, loadErrorHandlingPolicy, playlistParserFactory);

            boolean allowChunklessPreparation = this.allowChunklessPreparation;

            int metadataType = this.metadataType;
            boolean useSessionKeys = this.useSessionKeys;

            // Constructing the custom class, rather than HlsMediaSource, is what routes period
            // creation through the createPeriod override below.
            HlsMediaSource mediaSource = new CustomHlsMediaSource(
                    builtMediaItem,
                    hlsDataSourceFactory,
                    extractorFactory,
                    compositeSequenceableLoaderFactory,
                    drmSessionManager,
                    loadErrorHandlingPolicy,
                    tracker,
                    allowChunklessPreparation,
                    metadataType,
                    useSessionKeys
            );

            return mediaSource;
        }
    }

    /**
     * Forwards every argument to HlsMediaSource unchanged.
     */
    public CustomHlsMediaSource(MediaItem mediaItem, HlsDataSourceFactory dataSourceFactory, HlsExtractorFactory extractorFactory,
                                CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory, DrmSessionManager drmSessionManager,
                                LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                                HlsPlaylistTracker playlistTracker, boolean allowChunklessPreparation, int metadataType,
                                boolean useSessionKeys
    ) {
        super(
                mediaItem,
                dataSourceFactory,
                extractorFactory,
                compositeSequenceableLoaderFactory,
                drmSessionManager,
                loadErrorHandlingPolicy,
                playlistTracker,
                allowChunklessPreparation,
                metadataType,
                useSessionKeys
        );
    }

    /**
     * Returns a new period on each call. Only the two event dispatchers are tied to the given id,
     * so events from each period are reported against it. Everything else is read from fields this
     * source shares across all its periods.
     */
    @Override
    public MediaPeriod createPeriod(MediaSource.MediaPeriodId id, Allocator allocator, long startPositionUs) {
        MediaSourceEventListener.EventDispatcher eventDispatcher = this.createEventDispatcher(id);

        DrmSessionEventListener.EventDispatcher drmEventDispatcher = this.createDrmEventDispatcher(id);

        HlsExtractorFactory extractorFactory = this.extractorFactory;
        HlsPlaylistTracker playlistTracker = this.playlistTracker;
        HlsDataSourceFactory hlsDataSourceFactory = this.dataSourceFactory;

        TransferListener mediaTransferListener = this.mediaTransferListener;
        DrmSessionManager drmSessionManager = this.drmSessionManager;

        LoadErrorHandlingPolicy loadErrorHandlingPolicy = this.loadErrorHandlingPolicy;
        CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory = this.compositeSequenceableLoaderFactory;

        boolean allowChunklessPreparation = this.allowChunklessPreparation;
        int metadataType = this.metadataType;
        boolean useSessionKeys = this.useSessionKeys;

        return new CustomHlsMediaPeriod(
                extractorFactory,
                playlistTracker,
                hlsDataSourceFactory,
                mediaTransferListener,
                drmSessionManager,
                drmEventDispatcher,
                loadErrorHandlingPolicy,
                eventDispatcher,
                allocator,
                compositeSequenceableLoaderFactory,
                allowChunklessPreparation,
                metadataType,
                useSessionKeys
        );
    }


}
