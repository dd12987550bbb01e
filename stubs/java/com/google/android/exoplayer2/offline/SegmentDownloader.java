// Stand-in for ExoPlayer's offline.SegmentDownloader (ExoPlayer is not served): the base of the DASH and HLS
// downloaders. It fetches the segments its subclass names from the manifest through the cache data source, on the
// segment executor, and reports the share of segments fetched; removal drops them from the cache.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public abstract class SegmentDownloader implements Downloader {
    protected final Uri manifestUri;
    protected final List<StreamKey> streamKeys;
    protected final CacheDataSource.Factory dataSourceFactory;
    private final Executor executor;
    private volatile boolean canceled;

    protected SegmentDownloader(Uri manifestUri, List<StreamKey> streamKeys, CacheDataSource.Factory dataSourceFactory,
                                Executor executor) {
        this.manifestUri = manifestUri;
        this.streamKeys = streamKeys;
        this.dataSourceFactory = dataSourceFactory;
        this.executor = executor;
    }

    /** The segments (and initialization data) of the requested streams, all streams when no key is given. */
    protected abstract List<Uri> getSegments() throws IOException;

    @Override
    public void download(ProgressListener progressListener) throws IOException, InterruptedException {
        List<Uri> segments = getSegments();
        int total = segments.size();
        final int[] done = {0};
        final long[] bytes = {0};
        final CountDownLatch finished = new CountDownLatch(total);
        final AtomicReference<IOException> failure = new AtomicReference<>();
        for (Uri segment : segments) {
            executor.execute(() -> {
                try {
                    if (!canceled && failure.get() == null) {
                        long read = fetch(segment);
                        synchronized (done) {
                            done[0]++;
                            bytes[0] += read;
                            progressListener.onProgress(C.LENGTH_UNSET, bytes[0], done[0] * 100f / total);
                        }
                    }
                } catch (IOException e) {
                    failure.compareAndSet(null, e);
                } catch (RuntimeException e) {
                    failure.compareAndSet(null, new IOException(e));
                } finally {
                    finished.countDown();
                }
            });
        }
        finished.await();
        if (canceled) throw new InterruptedException();
        if (failure.get() != null) throw failure.get();
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    /** Drops the streams' segments from the cache; the manifest stays for other streams. */
    @Override
    public void remove() {
        Cache cache = dataSourceFactory.getCache();
        if (!(cache instanceof SimpleCache)) return;
        try {
            for (Uri segment : getSegments()) ((SimpleCache) cache).removeResource(segment.toString());
        } catch (IOException e) {
            // without a readable manifest there is nothing known to remove
        }
    }

    /** Reads one resource through the cache data source, so it lands in the cache; returns its size. */
    protected long fetch(Uri segment) throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        try {
            dataSource.open(new DataSpec(segment));
            long read = 0;
            byte[] buffer = new byte[32 * 1024];
            int n;
            while ((n = dataSource.read(buffer, 0, buffer.length)) != -1) {
                if (canceled) throw new InterruptedIOException();
                read += n;
            }
            return read;
        } finally {
            dataSource.close();
        }
    }
}
