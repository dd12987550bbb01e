/*
 * Creates downloaders that read through a cache: WebVTT subtitle requests get a WebVttDownloader
 * writing into the content's subtitle directory, and every other request goes to ExoPlayer's
 * DefaultDownloaderFactory. Both paths share the CacheDataSource.Factory built from the given
 * cache and upstream factory.
 */
package com.bitmovin.player.offline.download;

import com.bitmovin.player.offline.OfflineContent;
import com.bitmovin.player.offline.OfflineContentUtils;
import com.bitmovin.player.offline.subtitle.WebVttDownloader;
import com.bitmovin.player.util.DownloadType;
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineDownloaderFactory extends DefaultDownloaderFactory {
    private final OfflineContent offlineContent;
    private final DataSource.Factory upstreamDataSourceFactory;

    /**
     * Static so the factory can be built inside the super() call, which must come first in the
     * constructor.
     */
    private static CacheDataSource.Factory createDownloaderHelper(Cache cache, DataSource.Factory upstreamDataSourceFactory) {
        CacheDataSource.Factory builder = new CacheDataSource.Factory();
        builder.setCache(cache);
        builder.setUpstreamDataSourceFactory(upstreamDataSourceFactory);
        return builder;
    }

    public OfflineDownloaderFactory(OfflineContent offlineContent, Cache cache, DataSource.Factory upstreamDataSourceFactory, Executor executor) {
        super(createDownloaderHelper(cache, upstreamDataSourceFactory), executor);
        this.offlineContent = offlineContent;
        this.upstreamDataSourceFactory = upstreamDataSourceFactory;
    }

    @Override
    public Downloader createDownloader(DownloadRequest request) {
        // The MIME type is compared with a null-safe equality check, so a request without one
        // falls through to the default factory.
        if (Intrinsics.areEqual(request.mimeType, DownloadType.SubtitleType.WebVtt.getValue())) {
            return new WebVttDownloader(request.uri, OfflineContentUtils.getSubtitleDirectory(this.offlineContent), this.cacheDataSourceFactory);
        }
        Downloader createDownloader = super.createDownloader(request);
        return createDownloader;
    }
}
