// Stand-in for ExoPlayer's source.hls.HlsChunkSource (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.List;

/**
 * Says which segment to load next; its data sources come from the factory.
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

    /**
     * The segment of the first variant's playlist that holds loadPositionUs, or null past the last
     * one (or while the playlist is not loaded).
     */
    public Chunk getNextChunk(long playbackPositionUs, long loadPositionUs) {
        // Only the first variant's playlist is read, and its segments are scanned by start time;
        // ExoPlayer's chunk source picks the variant through its track selection.
        HlsMediaPlaylist playlist = playlistUrls.length == 0 ? null : playlistTracker.getPlaylistSnapshot(playlistUrls[0], true);
        if (playlist == null) {
            return null;
        }
        for (HlsMediaPlaylist.Segment segment : playlist.segments) {
            long endUs = segment.relativeStartTimeUs + segment.durationUs;
            if (endUs > loadPositionUs) {
                Uri uri = Uri.parse(URI.create(playlist.baseUri).resolve(segment.url).toString());
                return new SegmentChunk(new DataSpec(uri), playlistFormats[0], segment.relativeStartTimeUs, endUs);
            }
        }
        return null;
    }

    /**
     * A media segment: loaded through the media data source, then handed to the extractor factory,
     * which picks the extractor that recognises it.
     */
    public final class SegmentChunk extends Chunk {
        SegmentChunk(DataSpec dataSpec, Format format, long startTimeUs, long endTimeUs) {
            super(dataSpec, C.DATA_TYPE_MEDIA, format, startTimeUs, endTimeUs);
        }

        @Override
        public void load() throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                mediaDataSource.open(dataSpec);
                byte[] buffer = new byte[4096];
                for (int read = 0; read != C.RESULT_END_OF_INPUT; read = mediaDataSource.read(buffer, 0, buffer.length)) {
                    out.write(buffer, 0, read);
                }
            } finally {
                mediaDataSource.close();
            }
            // The extractor is chosen for the segment, but no sample is read through it, and the
            // whole segment is first held in memory. ExoPlayer's media chunks instead stream
            // segment data through the extractor into sample queues.
            extractorFactory.createExtractor(dataSpec.uri, trackFormat, muxedCaptionFormats,
                    timestampAdjusterProvider.getAdjuster(0), mediaDataSource.getResponseHeaders(),
                    new DefaultExtractorInput(out.toByteArray()));
        }
    }
}
