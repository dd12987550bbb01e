// Stand-in for ExoPlayer's upstream.cache.Cache (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream.cache;

/**
 * A cache of media bytes that cache data sources read through.
 */
public interface Cache {
    void release();
}
