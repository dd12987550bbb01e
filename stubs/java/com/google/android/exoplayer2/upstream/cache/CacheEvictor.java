// Stand-in for ExoPlayer's upstream.cache.CacheEvictor (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream.cache;

/**
 * Decides which cached content to drop.
 */
public interface CacheEvictor {
}
