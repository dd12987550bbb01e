// Stand-in for ExoPlayer's metadata.Metadata; the callers name length d() and get c(int) (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata;

import java.util.Arrays;
import java.util.List;

/**
 * Timed metadata entries (ID3 frames, event messages, ...).
 */
public final class Metadata {
    /**
     * One metadata entry.
     */
    public interface Entry {
    }

    private final Entry[] entries;

    public Metadata(Entry... entries) {
        this.entries = entries;
    }

    public Metadata(List<? extends Entry> entries) {
        this.entries = entries.toArray(new Entry[0]);
    }

    /** The number of entries. */
    public int d() {
        return entries.length;
    }

    /** The entry at the index. */
    public Entry c(int index) {
        return entries[index];
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Metadata && Arrays.equals(entries, ((Metadata) obj).entries);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(entries);
    }
}
