// Stand-in for ExoPlayer's source.hls.playlist.DefaultHlsPlaylistParserFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls.playlist;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

/**
 * Makes HlsPlaylistParsers.
 */
public final class DefaultHlsPlaylistParserFactory implements HlsPlaylistParserFactory {
    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser() {
        return new HlsPlaylistParser();
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(HlsMasterPlaylist masterPlaylist) {
        // The master playlist is ignored here, whereas ExoPlayer hands it to the parser.
        return new HlsPlaylistParser();
    }
}
