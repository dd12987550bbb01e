// Stand-in for ExoPlayer's source.hls.playlist.HlsPlaylistParserFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls.playlist;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

/**
 * Makes the parsers of HLS playlists.
 */
public interface HlsPlaylistParserFactory {
    ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser();

    ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(HlsMasterPlaylist masterPlaylist);
}
