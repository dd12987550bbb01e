// Stand-in for ExoPlayer's source.hls.HlsChunkSource (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.List;

/**
 * Says which segment of which variant to load next; its data sources come from the factory.
 */
public class HlsChunkSource {
    private final HlsExtractorFactory extractorFactory;
    private final HlsPlaylistTracker playlistTracker;
    private final Uri[] playlistUrls;
    private final Format[] playlistFormats;
    private final DataSource mediaDataSource;
    private final DataSource encryptionDataSource;
    private final TimestampAdjusterProvider timestampAdjusterProvider;
    private final List<Format> muxedCaptionFormats;

    public HlsChunkSource(HlsExtractorFactory extractorFactory, HlsPlaylistTracker playlistTracker, Uri[] playlistUrls,
                          Format[] playlistFormats, HlsDataSourceFactory dataSourceFactory, TransferListener mediaTransferListener,
                          TimestampAdjusterProvider timestampAdjusterProvider, List<Format> muxedCaptionFormats) {
        this.extractorFactory = extractorFactory;
        this.playlistTracker = playlistTracker;
        this.playlistUrls = playlistUrls;
        this.playlistFormats = playlistFormats;
        this.timestampAdjusterProvider = timestampAdjusterProvider;
        this.muxedCaptionFormats = muxedCaptionFormats;
        this.mediaDataSource = dataSourceFactory.createDataSource(com.google.android.exoplayer2.C.DATA_TYPE_MEDIA);
        this.encryptionDataSource = dataSourceFactory.createDataSource(com.google.android.exoplayer2.C.DATA_TYPE_DRM);
        if (mediaTransferListener != null) {
            mediaDataSource.addTransferListener(mediaTransferListener);
        }
    }

    public Uri[] getPlaylistUrls() {
        return playlistUrls;
    }

    public Format[] getPlaylistFormats() {
        return playlistFormats;
    }

    public DataSource getMediaDataSource() {
        return mediaDataSource;
    }
}
