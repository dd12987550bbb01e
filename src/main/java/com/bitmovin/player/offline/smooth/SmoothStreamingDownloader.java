package com.bitmovin.player.offline.smooth;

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
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.l;

/**
 * Downloader for Smooth Streaming sources. It supplies the source URI, MIME type and download
 * helper to AbstractDownloader.
 */
public class SmoothStreamingDownloader extends AbstractDownloader {

    public SmoothStreamingDownloader(@NonNull OfflineContent offlineContent,
                                     @NonNull String contentId,
                                     @NonNull Context context,
                                     int scheduleInMs) {
        super(offlineContent, contentId, context, scheduleInMs);
    }

    @Override
    protected Uri getSourceUri(SourceItem media) {
        // Uri.parse does not validate, so a malformed URL surfaces only when the download runs.
        return Uri.parse(media.getSmoothSource().getUrl());
    }

    @NonNull
    @Override
    protected String getManifestType() {
        return DownloadType.SmoothStreaming.getMimeType();
    }

    @NonNull
    @Override
    protected DownloadHelper createDownloadHelper(l.a dataSourceFactory) {
        // No manifest parser is set, so the factory default is used.
        SsMediaSource mediaSource = new SsMediaSource.Factory(dataSourceFactory).createMediaSource(getUri());

        n0.b_2 metadata = new n0.b_2();
        metadata
                .i(getUri())
                .e(getManifestType());

        // Same arguments as the DASH and HLS downloaders; only the media source differs.
        return DownloadHelperKt.createDownloadHelper(metadata.a(),
                mediaSource,
                DownloadHelper.n,
                new a1[0]);
    }

    @Nullable
    @Override
    protected StreamKey toStreamKey(Persistable persistable) {
        // Only StreamKey instances convert; any other Persistable yields null, as the @Nullable
        // return allows.
        if (persistable instanceof StreamKey) {
            return (StreamKey) persistable;
        }
        return null;
    }
}
