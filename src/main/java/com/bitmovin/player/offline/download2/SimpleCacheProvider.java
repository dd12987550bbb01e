/*
 * Hands out one SimpleCache per folder, keyed by absolute path, so callers opening the same folder
 * get the same instance.
 */
package com.bitmovin.player.offline.download2;

import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class SimpleCacheProvider {

    public static final SimpleCacheProvider instance = new SimpleCacheProvider();
    private static final HashMap<File, SimpleCache> caches = new HashMap();

    private SimpleCacheProvider() {
    }

    /**
     * A new cache with a no-op evictor is created only while no SimpleCache holds the folder's
     * lock. Once this class has created one, the folder is locked and later calls return the
     * stored cache. Both the store and the lookup use the absolute file, so a relative path finds
     * the same entry.
     */
    public final synchronized SimpleCache getCache(final File file) {
        if (!SimpleCache.isCacheFolderLocked(file)) {
            final Map<File, SimpleCache> caches = SimpleCacheProvider.caches;
            final File absoluteFile = file.getAbsoluteFile();
            caches.put(absoluteFile, new SimpleCache(file, new NoOpCacheEvictor()));
        }
        final Object value = SimpleCacheProvider.caches.get(file.getAbsoluteFile());
        return (SimpleCache)value;
    }

}
