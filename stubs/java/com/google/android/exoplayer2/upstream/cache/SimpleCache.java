// Stand-in for ExoPlayer's upstream.cache.SimpleCache (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * A cache in a folder: each key's bytes are one file. A folder is used by one cache at a time.
 */
public final class SimpleCache implements Cache {
    private static final Set<File> LOCKED_FOLDERS = new HashSet<>();

    private final File cacheDir;
    private final CacheEvictor evictor;

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        synchronized (LOCKED_FOLDERS) {
            if (!LOCKED_FOLDERS.add(cacheDir.getAbsoluteFile())) {
                throw new IllegalStateException("Another SimpleCache instance uses the folder: " + cacheDir);
            }
        }
        this.cacheDir = cacheDir;
        // The evictor is only stored here; ExoPlayer's SimpleCache lets it pick what to drop.
        this.evictor = evictor;
        cacheDir.mkdirs();
    }

    public static boolean isCacheFolderLocked(File cacheFolder) {
        synchronized (LOCKED_FOLDERS) {
            return LOCKED_FOLDERS.contains(cacheFolder.getAbsoluteFile());
        }
    }

    private File fileFor(String key) {
        // Keys with equal hash codes share one file here; ExoPlayer's SimpleCache indexes each key
        // separately.
        return new File(cacheDir, Integer.toHexString(key.hashCode()) + ".cache");
    }

    public boolean isCached(String key) {
        return fileFor(key).exists();
    }

    public InputStream openRead(String key) throws IOException {
        return new FileInputStream(fileFor(key));
    }

    public OutputStream openWrite(String key) throws IOException {
        return new FileOutputStream(fileFor(key));
    }

    public void removeResource(String key) {
        fileFor(key).delete();
    }

    @Override
    public void release() {
        synchronized (LOCKED_FOLDERS) {
            LOCKED_FOLDERS.remove(cacheDir.getAbsoluteFile());
        }
    }
}
