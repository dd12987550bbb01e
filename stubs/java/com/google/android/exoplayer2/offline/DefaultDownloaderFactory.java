// Stand-in for ExoPlayer's offline.DefaultDownloaderFactory (ExoPlayer is not served): DASH and HLS requests get
// their segment downloaders; any other request one that reads the request's URI through the cache data source, so the
// bytes land in the cache, and reports its progress.
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.source.dash.offline.DashDownloader;
import com.google.android.exoplayer2.source.hls.offline.HlsDownloader;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class DefaultDownloaderFactory implements DownloaderFactory {
    protected final CacheDataSource.Factory cacheDataSourceFactory;
    private final Executor executor;

    public DefaultDownloaderFactory(CacheDataSource.Factory cacheDataSourceFactory, Executor executor) {
        this.cacheDataSourceFactory = cacheDataSourceFactory;
        this.executor = executor;
    }

    /** DASH and HLS requests (by MIME type, else by a .mpd/.m3u8 URI) fetch their segments; others fetch the URI itself. */
    @Override
    public Downloader createDownloader(DownloadRequest request) {
        String path = request.uri.getPath();
        if ("application/dash+xml".equals(request.mimeType) || (path != null && path.endsWith(".mpd"))) {
            return new DashDownloader(request.uri, request.streamKeys, cacheDataSourceFactory, executor);
        }
        if ("application/x-mpegURL".equals(request.mimeType) || (path != null && path.endsWith(".m3u8"))) {
            return new HlsDownloader(request.uri, request.streamKeys, cacheDataSourceFactory, executor);
        }
        // Every request that is not DASH or HLS gets the plain caching downloader, SmoothStreaming
        // included, whereas ExoPlayer's factory builds a SmoothStreaming downloader for those.
        return new CachingDownloader(request, cacheDataSourceFactory, executor);
    }

    /** Reads the whole resource once on the executor; removal drops it from the cache. */
    private static final class CachingDownloader implements Downloader {
        private final DownloadRequest request;
        private final CacheDataSource.Factory dataSourceFactory;
        private final Executor executor;
        private volatile boolean canceled;

        CachingDownloader(DownloadRequest request, CacheDataSource.Factory dataSourceFactory, Executor executor) {
            this.request = request;
            this.dataSourceFactory = dataSourceFactory;
            this.executor = executor;
        }

        @Override
        public void download(ProgressListener progressListener) throws IOException, InterruptedException {
            final IOException[] failure = new IOException[1];
            final CountDownLatch done = new CountDownLatch(1);
            executor.execute(() -> {
                try {
                    copy(progressListener);
                } catch (IOException e) {
                    failure[0] = e;
                } catch (RuntimeException e) {
                    failure[0] = new IOException(e);
                } finally {
                    done.countDown();
                }
            });
            done.await();
            if (canceled) throw new InterruptedException();
            if (failure[0] != null) throw failure[0];
        }

        private void copy(ProgressListener progressListener) throws IOException {
            DataSource dataSource = dataSourceFactory.createDataSource();
            DataSpec dataSpec = new DataSpec(request.uri, DataSpec.HTTP_METHOD_GET, null, 0, 0, -1, request.customCacheKey, 0);
            try {
                long length = dataSource.open(dataSpec);
                long bytes = 0;
                byte[] buffer = new byte[32 * 1024];
                int read;
                while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                    if (canceled) throw new InterruptedIOException();
                    bytes += read;
                    progressListener.onProgress(length, bytes, length > 0 ? bytes * 100f / length : -1f);
                }
                progressListener.onProgress(bytes, bytes, 100f);
            } finally {
                dataSource.close();
            }
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public void remove() {
            Cache cache = dataSourceFactory.getCache();
            // Only a SimpleCache has the resource removed and any other Cache keeps it, whereas
            // ExoPlayer's progressive downloader calls removeResource on whatever cache it uses.
            if (cache instanceof SimpleCache) {
                ((SimpleCache) cache).removeResource(request.customCacheKey != null ? request.customCacheKey
                        : request.uri.toString());
            }
        }
    }
}
