/*
 * Lets code in other packages read an offline source item's track state file, whose own getter is
 * package-private.
 */
package com.bitmovin.player.offline;

import java.io.File;

public final class OfflineSourceHelper {
    private OfflineSourceHelper() {
    }

    public static File getTrackStateFile(OfflineSourceItem offlineSourceItem) {
        return offlineSourceItem.getTrackStateFile();
    }
}
