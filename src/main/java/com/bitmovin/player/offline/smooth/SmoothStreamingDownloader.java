/*
 * Sets up the shared offline downloader for Smooth Streaming content. The manifest URL comes from
 * the source item's smooth source and is loaded through a default SsMediaSource. That source is
 * wrapped in a DownloadHelper whose media item carries the Smooth Streaming download mime type,
 * which is also the value returned as the custom cache key. Persisted data is turned back into a
 * stream key only when it already is a StreamKey object.
 */
package com.bitmovin.player.offline.smooth;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.offline.download.DownloadHelperKt;
import com.bitmovin.player.offline.OfflineContent;
import com.bitmovin.player.offline.download2.AbstractOfflineContentDownloader;
import com.bitmovin.player.offline.serialization.Persistable;
import com.bitmovin.player.util.DownloadType;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public class SmoothStreamingDownloader extends AbstractOfflineContentDownloader {

    /**
     * All arguments pass straight to the base class, which needs no extra state here.
     */
    public SmoothStreamingDownloader(@NonNull OfflineContent offlineContent,
                                     @NonNull String contentId,
                                     @NonNull Context context,
                                     int scheduleInMs) {
        super(offlineContent, contentId, context, scheduleInMs);
    }

    @Override
    protected Uri getSourceUri(SourceItem media) {
        return Uri.parse(media.getSmoothSource().getUrl());
    }

    @NonNull
    @Override
    protected String getCustomCacheKey() {
        return DownloadType.SmoothStreaming.getMimeType();
    }

    @NonNull
    @Override
    protected DownloadHelper createDownloadHelper(DataSource.Factory dataSourceFactory) {
        // No manifest parser is set, so the factory's default Smooth Streaming parsing is used.
        SsMediaSource mediaSource = new SsMediaSource.Factory(dataSourceFactory).createMediaSource(getUri());

        MediaItem.Builder metadata = new MediaItem.Builder();
        // The media item's mime type is the same value getCustomCacheKey returns.
        metadata
                .setUri(getUri())
                .setMimeType(getCustomCacheKey());

        // Uses the default track selector parameters and an empty renderer capabilities array.
        return DownloadHelperKt.createDownloadHelper(metadata.build(),
                mediaSource,
                DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS,
                new RendererCapabilities[0]);
    }

    @Nullable
    @Override
    protected StreamKey createStreamKey(Persistable persistable) {
        // Any other persistable type yields null, so it produces no stream key.
        if (persistable instanceof StreamKey) {
            return (StreamKey) persistable;
        }
        return null;
    }
}
