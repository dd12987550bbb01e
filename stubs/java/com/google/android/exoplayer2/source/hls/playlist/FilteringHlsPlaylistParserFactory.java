// Stand-in for ExoPlayer's source.hls.playlist.FilteringHlsPlaylistParserFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls.playlist;

import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.util.List;

/**
 * The parsers of another factory, for a source restricted to some streams (the stream keys): a
 * master playlist keeps only the variants and renditions they name.
 */
public final class FilteringHlsPlaylistParserFactory implements HlsPlaylistParserFactory {
    private final HlsPlaylistParserFactory hlsPlaylistParserFactory;
    private final List<StreamKey> streamKeys;

    public FilteringHlsPlaylistParserFactory(HlsPlaylistParserFactory hlsPlaylistParserFactory, List<StreamKey> streamKeys) {
        this.hlsPlaylistParserFactory = hlsPlaylistParserFactory;
        this.streamKeys = streamKeys;
    }

    public List<StreamKey> getStreamKeys() {
        return streamKeys;
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser() {
        ParsingLoadable.Parser<HlsPlaylist> parser = hlsPlaylistParserFactory.createPlaylistParser();
        return (uri, input) -> {
            HlsPlaylist playlist = parser.parse(uri, input);
            return playlist instanceof HlsMasterPlaylist ? ((HlsMasterPlaylist) playlist).copy(streamKeys) : playlist;
        };
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(HlsMasterPlaylist masterPlaylist) {
        return hlsPlaylistParserFactory.createPlaylistParser(masterPlaylist);
    }
}
