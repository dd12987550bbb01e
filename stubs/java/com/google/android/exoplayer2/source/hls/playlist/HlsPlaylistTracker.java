// Stand-in for ExoPlayer's source.hls.playlist.HlsPlaylistTracker (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls.playlist;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;

/**
 * Loads the playlists of an HLS source and keeps the primary media playlist up to date.
 */
public interface HlsPlaylistTracker {
    /**
     * Makes playlist trackers.
     */
    interface Factory {
        HlsPlaylistTracker createTracker(HlsDataSourceFactory dataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                                         HlsPlaylistParserFactory playlistParserFactory);
    }

    /**
     * Told of each new version of the primary media playlist.
     */
    interface PrimaryPlaylistListener {
        void onPrimaryPlaylistRefreshed(HlsMediaPlaylist mediaPlaylist);
    }

    void start(Uri initialPlaylistUri, MediaSourceEventListener.EventDispatcher eventDispatcher,
               PrimaryPlaylistListener primaryPlaylistListener);

    void stop();

    HlsMasterPlaylist getMasterPlaylist();

    HlsMediaPlaylist getPlaylistSnapshot(Uri url, boolean isForPlayback);

    boolean isLive();

    void maybeThrowPrimaryPlaylistRefreshError() throws IOException;
}
