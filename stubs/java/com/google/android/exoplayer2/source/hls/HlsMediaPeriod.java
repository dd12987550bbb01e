// Stand-in for ExoPlayer's source.hls.HlsMediaPeriod (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.CompositeSequenceableLoaderFactory;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.SequenceableLoader;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The period of an HLS source: one sample stream wrapper over the master playlist's variants
 * (built by buildSampleStreamWrapper), joined by the composite loader factory.
 */
public class HlsMediaPeriod implements MediaPeriod, HlsSampleStreamWrapper.Callback {
    protected final HlsExtractorFactory extractorFactory;
    protected final HlsPlaylistTracker playlistTracker;
    protected final HlsDataSourceFactory dataSourceFactory;
    protected final TransferListener mediaTransferListener;
    protected final DrmSessionManager drmSessionManager;
    protected final DrmSessionEventListener.EventDispatcher drmEventDispatcher;
    protected final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    protected final MediaSourceEventListener.EventDispatcher eventDispatcher;
    protected final Allocator allocator;
    protected final CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory;
    protected final boolean allowChunklessPreparation;
    protected final int metadataType;
    protected final boolean useSessionKeys;
    protected final TimestampAdjusterProvider timestampAdjusterProvider = new TimestampAdjusterProvider();
    private Callback callback;
    private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;
    private SequenceableLoader compositeLoader;
    private HlsSampleStreamWrapper wrapper;

    public HlsMediaPeriod(HlsExtractorFactory extractorFactory, HlsPlaylistTracker playlistTracker,
                          HlsDataSourceFactory dataSourceFactory, TransferListener mediaTransferListener,
                          DrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher drmEventDispatcher,
                          LoadErrorHandlingPolicy loadErrorHandlingPolicy, MediaSourceEventListener.EventDispatcher eventDispatcher,
                          Allocator allocator, CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory,
                          boolean allowChunklessPreparation, int metadataType, boolean useSessionKeys) {
        this.extractorFactory = extractorFactory;
        this.playlistTracker = playlistTracker;
        this.dataSourceFactory = dataSourceFactory;
        this.mediaTransferListener = mediaTransferListener;
        this.drmSessionManager = drmSessionManager;
        this.drmEventDispatcher = drmEventDispatcher;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.eventDispatcher = eventDispatcher;
        this.allocator = allocator;
        this.compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory;
        this.allowChunklessPreparation = allowChunklessPreparation;
        this.metadataType = metadataType;
        this.useSessionKeys = useSessionKeys;
    }

    @Override
    public void prepare(Callback callback, long positionUs) {
        this.callback = callback;
        HlsMasterPlaylist masterPlaylist = playlistTracker.getMasterPlaylist();
        List<HlsMasterPlaylist.Variant> variants = masterPlaylist != null ? masterPlaylist.variants
                : Collections.<HlsMasterPlaylist.Variant>emptyList();
        Uri[] urls = new Uri[variants.size()];
        Format[] formats = new Format[variants.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = variants.get(i).url;
            formats[i] = variants.get(i).format;
        }
        // All variants share one wrapper of the default track type; ExoPlayer's HlsMediaPeriod
        // also builds separate wrappers for audio and subtitle renditions.
        wrapper = buildSampleStreamWrapper(C.TRACK_TYPE_DEFAULT, urls, formats, null,
                Collections.<Format>emptyList(), Collections.<String, DrmInitData>emptyMap(), positionUs);
        List<TrackGroup> groups = new java.util.ArrayList<>();
        if (formats.length > 0) {
            groups.add(new TrackGroup(formats));
        }
        if (masterPlaylist != null) {
            // Audio renditions get track groups here, yet no wrapper loads them.
            for (HlsMasterPlaylist.Variant audio : masterPlaylist.audios) {
                groups.add(new TrackGroup(audio.format));
            }
        }
        // Track groups are fixed here before the wrapper reports preparation, while ExoPlayer's
        // period assembles them in onPrepared from what its wrappers expose.
        trackGroups = new TrackGroupArray(groups.toArray(new TrackGroup[0]));
        compositeLoader = compositeSequenceableLoaderFactory.createCompositeSequenceableLoader(wrapper);
        wrapper.continuePreparing();
    }

    protected HlsSampleStreamWrapper buildSampleStreamWrapper(int trackType, Uri[] playlistUrls, Format[] playlistFormats,
                                                              Format muxedAudioFormat, List<Format> muxedCaptionFormats,
                                                              java.util.Map<String, DrmInitData> overridingDrmInitData,
                                                              long positionUs) {
        HlsChunkSource chunkSource = new HlsChunkSource(extractorFactory, playlistTracker, playlistUrls, playlistFormats,
                dataSourceFactory, mediaTransferListener, timestampAdjusterProvider, muxedCaptionFormats);
        return new HlsSampleStreamWrapper(trackType, this, chunkSource, overridingDrmInitData, allocator, positionUs,
                muxedAudioFormat, drmSessionManager, drmEventDispatcher, loadErrorHandlingPolicy, eventDispatcher, metadataType);
    }

    @Override
    public void onPrepared() {
        if (callback != null) {
            callback.onPrepared(this);
        }
    }

    /**
     * Empty in this stub; ExoPlayer's HlsMediaPeriod asks the playlist tracker to refresh the
     * playlist at that URL.
     */
    @Override
    public void onPlaylistRefreshRequired(Uri playlistUrl) {
    }

    @Override
    public void onContinueLoadingRequested(HlsSampleStreamWrapper source) {
        if (callback != null) {
            callback.onContinueLoadingRequested(this);
        }
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
        playlistTracker.maybeThrowPrimaryPlaylistRefreshError();
        if (wrapper != null) {
            wrapper.maybeThrowError();
        }
    }

    public void release() {
        if (wrapper != null) {
            wrapper.release();
        }
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return trackGroups;
    }

    @Override
    public long getBufferedPositionUs() {
        return compositeLoader != null ? compositeLoader.getBufferedPositionUs() : 0;
    }

    @Override
    public long getNextLoadPositionUs() {
        return compositeLoader != null ? compositeLoader.getNextLoadPositionUs() : 0;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        return compositeLoader != null && compositeLoader.continueLoading(positionUs);
    }

    @Override
    public boolean isLoading() {
        return compositeLoader != null && compositeLoader.isLoading();
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        if (compositeLoader != null) {
            compositeLoader.reevaluateBuffer(positionUs);
        }
    }
}
