// Stand-in for ExoPlayer's source.hls.playlist.HlsPlaylist (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls.playlist;

import java.util.List;

/**
 * An HLS playlist: its base URI and tags.
 */
public abstract class HlsPlaylist {
    public final String baseUri;
    public final List<String> tags;

    protected HlsPlaylist(String baseUri, List<String> tags) {
        this.baseUri = baseUri;
        this.tags = tags;
    }
}
