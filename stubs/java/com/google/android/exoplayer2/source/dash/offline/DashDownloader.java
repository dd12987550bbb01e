// Stand-in for ExoPlayer's source.dash.offline.DashDownloader (ExoPlayer is not served): loads the DASH
// manifest and fetches the initialization and media segments of the requested representations (all of them
// when no stream key is given) through the cache data source, on the segment executor.
package com.google.android.exoplayer2.source.dash.offline;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.dash.DashSegmentIndex;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.RangedUri;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class DashDownloader implements Downloader {
    private final Uri manifestUri;
    private final List<StreamKey> streamKeys;
    private final CacheDataSource.Factory dataSourceFactory;
    private final Executor executor;
    private volatile boolean canceled;

    public DashDownloader(Uri manifestUri, List<StreamKey> streamKeys, CacheDataSource.Factory dataSourceFactory,
                          Executor executor) {
        this.manifestUri = manifestUri;
        this.streamKeys = streamKeys;
        this.dataSourceFactory = dataSourceFactory;
        this.executor = executor;
    }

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

    /** Drops the representations' segments from the cache; the manifest stays for other tracks. */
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

    private List<Uri> getSegments() throws IOException {
        DashManifest manifest = ParsingLoadable.load(dataSourceFactory.createDataSource(), new DashManifestParser(),
                manifestUri, C.DATA_TYPE_MANIFEST);
        Set<Uri> segments = new LinkedHashSet<>();
        List<StreamKey> keys = streamKeys;
        if (keys.isEmpty()) {
            keys = new ArrayList<>();
            for (int p = 0; p < manifest.getPeriodCount(); p++) {
                List<AdaptationSet> sets = manifest.getPeriod(p).adaptationSets;
                for (int g = 0; g < sets.size(); g++) {
                    for (int t = 0; t < sets.get(g).representations.size(); t++) keys.add(new StreamKey(p, g, t));
                }
            }
        }
        for (StreamKey key : keys) {
            Representation representation = manifest.getPeriod(key.periodIndex).adaptationSets.get(key.groupIndex)
                    .representations.get(key.trackIndex);
            DashSegmentIndex index = representation.getIndex();
            if (index == null) {
                // One file holds the whole representation (its initialization and index ranges too).
                segments.add(Uri.parse(representation.baseUrl));
                continue;
            }
            RangedUri initialization = representation.getInitializationUri();
            if (initialization != null) segments.add(initialization.resolveUri(representation.baseUrl));
            long periodDurationUs = manifest.g(key.periodIndex);
            long first = index.getFirstSegmentNum();
            long count = index.getSegmentCount(periodDurationUs);
            for (long n = first; n < first + count; n++) {
                segments.add(index.getSegmentUrl(n).resolveUri(representation.baseUrl));
            }
        }
        return new ArrayList<>(segments);
    }

    /** Reads one segment through the cache data source, so it lands in the cache; returns its size. */
    private long fetch(Uri segment) throws IOException {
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
