// Stand-in for ExoPlayer's upstream.cache.CacheDataSource (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads through a cache: a key (the spec's key or URI) already in a SimpleCache is read from it;
 * otherwise the upstream is read and, when a sink is given, the bytes read to the end are written into the cache.
 */
public final class CacheDataSource implements DataSource {
    /**
     * Makes cache data sources.
     */
    public static final class Factory implements DataSource.Factory {
        private Cache cache;
        private DataSource.Factory upstreamFactory;
        private boolean writeToCache = true;

        public Cache getCache() {
            return cache;
        }

        public Factory setCache(Cache cache) {
            this.cache = cache;
            return this;
        }

        public Factory setUpstreamDataSourceFactory(DataSource.Factory upstreamFactory) {
            this.upstreamFactory = upstreamFactory;
            return this;
        }

        public Factory setCacheWriteDataSinkFactory(CacheDataSinkFactory sinkFactory) {
            this.writeToCache = sinkFactory != null;
            return this;
        }

        @Override
        public CacheDataSource createDataSource() {
            return new CacheDataSource(cache, upstreamFactory != null ? upstreamFactory.createDataSource() : null, writeToCache);
        }
    }

    private final Cache cache;
    private final DataSource upstream;
    private final boolean writeToCache;
    private InputStream cachedInput;
    private ByteArrayOutputStream pendingWrite;
    private String key;
    private Uri uri;
    private boolean readingUpstream;
    private boolean readToEnd;
    private long length;

    public CacheDataSource(Cache cache, DataSource upstream, boolean writeToCache) {
        this.cache = cache;
        this.upstream = upstream;
        this.writeToCache = writeToCache;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        if (upstream != null) {
            upstream.addTransferListener(transferListener);
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        key = dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
        uri = dataSpec.uri;
        if (cache instanceof SimpleCache && ((SimpleCache) cache).isCached(key) && dataSpec.position == 0) {
            cachedInput = ((SimpleCache) cache).openRead(key);
            readingUpstream = false;
            return -1;
        }
        if (upstream == null) {
            throw new IOException("Not cached and no upstream: " + key);
        }
        readingUpstream = true;
        length = upstream.open(dataSpec);
        // Only a resource that opened is written; a failed request leaves nothing to pass for it.
        pendingWrite = writeToCache && cache instanceof SimpleCache && dataSpec.position == 0 ? new ByteArrayOutputStream() : null;
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (!readingUpstream) {
            return cachedInput.read(buffer, offset, readLength);
        }
        int read = upstream.read(buffer, offset, readLength);
        readToEnd |= read == -1;
        if (read > 0 && pendingWrite != null) {
            pendingWrite.write(buffer, offset, read);
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return readingUpstream && upstream != null ? upstream.getUri() : uri;
    }

    @Override
    public void close() throws IOException {
        try {
            if (cachedInput != null) {
                cachedInput.close();
            }
            if (readingUpstream && upstream != null) {
                upstream.close();
            }
            // Only a resource read to its end is kept; a read broken off would pass for all of it.
            if (pendingWrite != null && (readToEnd || pendingWrite.size() == length)) {
                OutputStream out = ((SimpleCache) cache).openWrite(key);
                try {
                    out.write(pendingWrite.toByteArray());
                } finally {
                    out.close();
                }
            }
        } finally {
            cachedInput = null;
            pendingWrite = null;
            readingUpstream = false;
            readToEnd = false;
        }
    }
}
