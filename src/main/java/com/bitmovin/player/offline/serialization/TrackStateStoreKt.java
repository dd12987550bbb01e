/*
 * Factory that wraps the given file in a new TrackStateStore.
 */
package com.bitmovin.player.offline.serialization;

import java.io.File;

public final class TrackStateStoreKt {
    public static final TrackStateStore create(File file) {
        return new TrackStateStore(file);
    }
}
