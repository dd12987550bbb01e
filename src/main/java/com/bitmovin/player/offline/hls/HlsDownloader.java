package com.bitmovin.player.offline.hls;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.offline.download.DownloadHelperKt;
import com.bitmovin.player.offline.OfflineContent;
import com.bitmovin.player.offline.download2.AbstractDownloader;
import com.bitmovin.player.offline.serialization.Persistable;
import com.bitmovin.player.util.DownloadType;
import com.google.android.exoplayer2.a1;
import com.google.android.exoplayer2.n0;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.f_2;
import com.google.android.exoplayer2.trackselection.h_2;
import com.google.android.exoplayer2.upstream.l;

import h.c.b_2;
import h.c.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloader for HLS sources. It resolves a group index by asking the media for the stream key of
 * a selection holding one track.
 */
public class HlsDownloader extends AbstractDownloader {

    private final static b_2 LOG = c_2.i(HlsDownloader.class);

    public HlsDownloader(@NonNull OfflineContent offlineContent,
                         @NonNull String contentId,
                         @NonNull Context context,
                         int scheduleInMs) {
        super(offlineContent, contentId, context, scheduleInMs);
    }

    @Override
    protected Uri getSourceUri(SourceItem media) {
        return Uri.parse(media.getHlsSource().getUrl());
    }

    @NonNull
    @Override
    protected String getManifestType() {
        return DownloadType.Hls.getMimeType();
    }

    @Override
    protected int resolveGroupIndex(int trackGroupIndex, int trackInGroup) {
        List<h_2> list = new ArrayList<>();
        // A selection of just the requested track, so its stream key, if any, belongs to that
        // track alone.
        final f_2 trackSelection = new f_2(getDownloadHelper().f(0).a(trackGroupIndex), trackInGroup);
        list.add(trackSelection);
        final List<StreamKey> streamKeys = getDownloadHelper().i.n[0].getStreamKeys(list);
        // With no key returned, the track group index is logged and returned unchanged as a
        // fallback.
        if (streamKeys.isEmpty()) {
            LOG.a("Could not find StreamKey for track  " + trackGroupIndex + ":" + trackInGroup);
            return trackGroupIndex;
        }

        // The group index of the stream key is the resolved group index
        final StreamKey streamKey = streamKeys.get(0);
        // Any keys after the first are ignored.
        return streamKey.groupIndex;
    }

    @Nullable
    @Override
    protected StreamKey toStreamKey(Persistable persistable) {
        if (persistable instanceof StreamKey) {
            return (StreamKey) persistable;
        }
        return null;
    }

    @Override
    @NonNull
    protected DownloadHelper createDownloadHelper(l.a dataSourceFactory) {
        // Unlike DASH, no manifest parser is set, so the factory default is used.
        com.google.android.exoplayer2.source.hls.HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(getUri());

        n0.b_2 metadata = new n0.b_2();
        metadata
                .i(getUri())
                .e(getManifestType());

        return DownloadHelperKt.createDownloadHelper(metadata.a(),
                mediaSource,
                DownloadHelper.n,
                new a1[0]);
    }
}
