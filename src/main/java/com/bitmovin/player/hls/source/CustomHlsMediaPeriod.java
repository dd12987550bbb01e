/*
 * Builds the HLS media period whose per-track sample stream wrappers give their media requests a
 * track-specific data type and handle ignorable load errors on their own. buildSampleStreamWrapper
 * reads the extractor factory, playlist tracker, data source factory, transfer listener and
 * timestamp adjuster provider that HlsMediaPeriod holds. It wraps the data source factory in a
 * DataTypeOverrideFactory, builds an HlsChunkSource on top of it, and hands that chunk source to
 * an IgnorableErrorSampleStreamWrapper with this period as its callback. The constructor adds
 * nothing and only forwards its arguments to the superclass.
 */
package com.bitmovin.player.hls.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.CompositeSequenceableLoaderFactory;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.hls.HlsChunkSource;
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaPeriod;
import com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper;
import com.google.android.exoplayer2.source.hls.TimestampAdjusterProvider;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.List;
import java.util.Map;

public final class CustomHlsMediaPeriod extends HlsMediaPeriod {

    /**
     * Passes every argument to HlsMediaPeriod unchanged and in the same order;
     * CustomHlsMediaSource.createPeriod is the caller that supplies them.
     */
    public CustomHlsMediaPeriod(
            HlsExtractorFactory extractorFactory,
            HlsPlaylistTracker playlistTracker,
            HlsDataSourceFactory dataSourceFactory,
            TransferListener mediaTransferListener,
            DrmSessionManager drmSessionManager,
            DrmSessionEventListener.EventDispatcher drmEventDispatcher,
            LoadErrorHandlingPolicy loadErrorHandlingPolicy,
            MediaSourceEventListener.EventDispatcher eventDispatcher,
            Allocator allocator,
            CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory,
            boolean allowChunklessPreparation,
            int metadataType,
            boolean useSessionKeys) {
        super(extractorFactory, playlistTracker, dataSourceFactory, mediaTransferListener, drmSessionManager, drmEventDispatcher, loadErrorHandlingPolicy,
                eventDispatcher, allocator, compositeSequenceableLoaderFactory, allowChunklessPreparation, metadataType, useSessionKeys);
    }


    /**
     * Called once per sample stream wrapper. The wrapper's track type decides the request type its
     * media loads carry. For example, trackType 3 maps through DataTypeMapper to 10003. Chunk
     * loads asking for data type 1 then reach the underlying factory as 10003, which
     * RequestTypeDataSourceFactory turns into MEDIA_SUBTITLES. Playlist URLs and formats are
     * passed through to the chunk source untouched.
     */
    @Override
    protected HlsSampleStreamWrapper buildSampleStreamWrapper(  int trackType,
                                           Uri[] playlistUrls,
                                           Format[] playlistFormats,
                                           Format muxedAudioFormat,
                                           List<Format> muxedCaptionFormats,
                                           Map<String, DrmInitData> overridingDrmInitData,
                                           long positionUs
    ) {
        HlsExtractorFactory extractorFactory = this.extractorFactory;
        HlsPlaylistTracker playlistTracker = this.playlistTracker;
        // Media requests of this wrapper get a data type for its track type
        int requestType = DataTypeMapper.toRequestType(trackType);
        // A new override factory is made for each wrapper because each one carries its own request
        // type. Handing this.dataSourceFactory straight to the chunk source would drop the
        // track-specific type from media requests.
        HlsDataSourceFactory dataSourceFactoryWithOverrideType = new DataTypeOverrideFactory(requestType, this.dataSourceFactory);
        TransferListener mediaTransferListener = this.mediaTransferListener;
        TimestampAdjusterProvider timestampAdjusterProvider = this.timestampAdjusterProvider;

        // The chunk source gets the wrapped factory rather than this.dataSourceFactory.
        // muxedAudioFormat is not given here; it goes to the wrapper below.
        HlsChunkSource chunkSource = new HlsChunkSource(
                extractorFactory,
                playlistTracker,
                playlistUrls,
                playlistFormats,
                dataSourceFactoryWithOverrideType,
                mediaTransferListener,
                timestampAdjusterProvider,
                muxedCaptionFormats
        );

        // The wrapper is built with this period as its callback, so the period receives its
        // events. positionUs is passed through as the wrapper's start position, and load errors
        // the classifier deems ignorable are diverted by the wrapper's onLoadError.
        return new IgnorableErrorSampleStreamWrapper(
                trackType,
                this,
                chunkSource,
                overridingDrmInitData,
                allocator,
                positionUs,
                muxedAudioFormat,
                drmSessionManager,
                drmEventDispatcher,
                loadErrorHandlingPolicy,
                eventDispatcher,
                metadataType
        );
    }
}
