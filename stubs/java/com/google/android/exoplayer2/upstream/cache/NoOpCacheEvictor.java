// Stand-in for ExoPlayer's upstream.cache.NoOpCacheEvictor (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream.cache;

/**
 * Drops nothing.
 */
public final class NoOpCacheEvictor implements CacheEvictor {
}
