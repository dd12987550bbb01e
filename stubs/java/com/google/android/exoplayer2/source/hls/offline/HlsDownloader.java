// Stand-in for ExoPlayer's source.hls.offline.HlsDownloader (ExoPlayer is not served): loads the master playlist
// and the media playlists of the requested streams (all when no stream key is given) and names their segments,
// which its base fetches through the cache data source. A stream key's group is the one the HLS period stand-in
// lists: group 0 the variants (track = variant), group g >= 1 the g-th audio rendition.
package com.google.android.exoplayer2.source.hls.offline;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.SegmentDownloader;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public final class HlsDownloader extends SegmentDownloader {
    public HlsDownloader(Uri manifestUri, List<StreamKey> streamKeys, CacheDataSource.Factory dataSourceFactory,
                         Executor executor) {
        super(manifestUri, streamKeys, dataSourceFactory, executor);
    }

    @Override
    protected List<Uri> getSegments() throws IOException {
        HlsPlaylist playlist = load(manifestUri);
        List<Uri> playlists = new ArrayList<>();
        if (playlist instanceof HlsMasterPlaylist) {
            HlsMasterPlaylist master = (HlsMasterPlaylist) playlist;
            if (streamKeys.isEmpty()) {
                for (HlsMasterPlaylist.Variant variant : master.variants) playlists.add(variant.url);
                for (HlsMasterPlaylist.Variant audio : master.audios) playlists.add(audio.url);
            }
            for (StreamKey key : streamKeys) {
                playlists.add(key.groupIndex == 0 ? master.variants.get(key.trackIndex).url
                        : master.audios.get(key.groupIndex - 1).url);
            }
        } else {
            playlists.add(manifestUri);
        }
        Set<Uri> segments = new LinkedHashSet<>();
        for (Uri uri : playlists) {
            segments.add(uri);
            HlsPlaylist media = uri.equals(manifestUri) ? playlist : load(uri);
            for (HlsMediaPlaylist.Segment segment : ((HlsMediaPlaylist) media).segments) {
                segments.add(Uri.parse(segment.url));
            }
        }
        return new ArrayList<>(segments);
    }

    private HlsPlaylist load(Uri uri) throws IOException {
        return ParsingLoadable.load(dataSourceFactory.createDataSource(), new HlsPlaylistParser(), uri, C.DATA_TYPE_MANIFEST);
    }
}
