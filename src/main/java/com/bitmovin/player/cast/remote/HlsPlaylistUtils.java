package com.bitmovin.player.cast.remote;

import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.slf4j.Logger;

/**
 * Helpers for classifying HLS manifests. The logger is only created the first time getLogger is
 * called.
 */
public final class HlsPlaylistUtils {
    private static final Lazy logger = LazyKt.lazy(LoggerProvider.INSTANCE);

    public static final Logger getLogger() {
        return loadLogger();
    }

    private static final boolean checkLivePlaylist(HlsManifest manifest) {
        HlsMediaPlaylist playlist = manifest.mediaPlaylist;
        int playlistType = playlist.d;
        // Without a playlist type, the playlist counts as live until it has an end tag.
        if (playlistType == HlsMediaPlaylist.PLAYLIST_TYPE_UNKNOWN) {
            return !playlist.l;
        }
        // With a playlist type set, only EVENT playlists without an end tag count as live, and
        // every other type does not.
        return playlistType == HlsMediaPlaylist.PLAYLIST_TYPE_EVENT && !playlist.l;
    }

    public static final boolean isLivePlaylist(HlsManifest manifest) {
        return checkLivePlaylist(manifest);
    }

    private static final Logger loadLogger() {
        return (Logger) logger.getValue();
    }
}
