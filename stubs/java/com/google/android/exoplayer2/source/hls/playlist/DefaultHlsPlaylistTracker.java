// Stand-in for ExoPlayer's source.hls.playlist.DefaultHlsPlaylistTracker (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls.playlist;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.IOException;

/**
 * Loads the first playlist on a background thread: a master playlist leads to its first variant's
 * media playlist, which is primary. Live playlists are not refreshed by this stand-in.
 */
public class DefaultHlsPlaylistTracker implements HlsPlaylistTracker {
    public static final HlsPlaylistTracker.Factory FACTORY = DefaultHlsPlaylistTracker::new;

    private final HlsDataSourceFactory dataSourceFactory;
    private final HlsPlaylistParserFactory playlistParserFactory;
    private volatile HlsMasterPlaylist masterPlaylist;
    private volatile HlsMediaPlaylist primaryMediaPlaylist;
    private volatile IOException playlistError;
    private volatile boolean stopped;

    public DefaultHlsPlaylistTracker(HlsDataSourceFactory dataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                                     HlsPlaylistParserFactory playlistParserFactory) {
        // The load error policy is ignored, so a failed playlist load is never retried, whereas
        // ExoPlayer retries as the policy says.
        this.dataSourceFactory = dataSourceFactory;
        this.playlistParserFactory = playlistParserFactory;
    }

    @Override
    public void start(Uri initialPlaylistUri, MediaSourceEventListener.EventDispatcher eventDispatcher,
                      PrimaryPlaylistListener primaryPlaylistListener) {
        stopped = false;
        Thread loader = new Thread(() -> {
            try {
                HlsPlaylist playlist = ParsingLoadable.load(dataSourceFactory.createDataSource(C.DATA_TYPE_MANIFEST),
                        playlistParserFactory.createPlaylistParser(), initialPlaylistUri, C.DATA_TYPE_MANIFEST);
                if (playlist instanceof HlsMasterPlaylist) {
                    masterPlaylist = (HlsMasterPlaylist) playlist;
                    if (masterPlaylist.mediaPlaylistUrls.isEmpty()) {
                        throw new IOException("The master playlist has no variants: " + initialPlaylistUri);
                    }
                    playlist = ParsingLoadable.load(dataSourceFactory.createDataSource(C.DATA_TYPE_MANIFEST),
                            playlistParserFactory.createPlaylistParser(masterPlaylist), masterPlaylist.mediaPlaylistUrls.get(0),
                            C.DATA_TYPE_MANIFEST);
                } else {
                    masterPlaylist = HlsMasterPlaylist.createSingleVariantMasterPlaylist(initialPlaylistUri.toString());
                }
                primaryMediaPlaylist = (HlsMediaPlaylist) playlist;
                if (!stopped) {
                    primaryPlaylistListener.onPrimaryPlaylistRefreshed(primaryMediaPlaylist);
                }
            } catch (IOException | RuntimeException e) {
                playlistError = e instanceof IOException ? (IOException) e : new IOException(e);
            }
        }, "HlsPlaylistTracker");
        loader.start();
    }

    @Override
    public void stop() {
        // This only keeps a pending listener call from happening while the load thread runs on,
        // whereas ExoPlayer releases its loader.
        stopped = true;
    }

    @Override
    public HlsMasterPlaylist getMasterPlaylist() {
        return masterPlaylist;
    }

    @Override
    public HlsMediaPlaylist getPlaylistSnapshot(Uri url, boolean isForPlayback) {
        // Gives the primary playlist for any URL, whereas ExoPlayer returns the playlist of the
        // URL asked for.
        return primaryMediaPlaylist;
    }

    @Override
    public boolean isLive() {
        HlsMediaPlaylist playlist = primaryMediaPlaylist;
        return playlist != null && !playlist.l;
    }

    @Override
    public void maybeThrowPrimaryPlaylistRefreshError() throws IOException {
        if (playlistError != null) {
            throw playlistError;
        }
    }
}
