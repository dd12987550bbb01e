// Stand-in for ExoPlayer's upstream.cache.CacheDataSinkFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream.cache;

/**
 * Where read bytes are written into the cache (fragments of at most fragmentSize bytes).
 */
public final class CacheDataSinkFactory {
    public final Cache cache;
    public final long fragmentSize;

    public CacheDataSinkFactory(Cache cache, long fragmentSize) {
        this.cache = cache;
        this.fragmentSize = fragmentSize;
    }
}
