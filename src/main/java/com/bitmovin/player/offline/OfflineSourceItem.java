package com.bitmovin.player.offline;

import com.bitmovin.player.config.media.AdaptiveSource;
import com.bitmovin.player.config.media.SourceItem;

import java.io.File;

/**
 * A source played from what an offline content downloaded: its cache folder, its track state file
 * and the key set id of its stored licence (null without DRM).
 */
public class OfflineSourceItem extends SourceItem {
    private final File cacheDirectory;
    private final File trackStateFile;
    private final byte[] drmId;
    private final boolean restrictToOffline;

    public OfflineSourceItem(AdaptiveSource adaptiveSource, File cacheDirectory, File trackStateFile, byte[] drmId,
                             boolean restrictToOffline) {
        super(adaptiveSource);
        this.cacheDirectory = cacheDirectory;
        this.trackStateFile = trackStateFile;
        this.drmId = drmId;
        this.restrictToOffline = restrictToOffline;
    }

    public File getCacheDirectory() {
        return cacheDirectory;
    }

    File getTrackStateFile() {
        return trackStateFile;
    }

    public byte[] getDrmId() {
        return drmId;
    }

    /** Whether only the downloaded tracks may be played. */
    public boolean isRestrictToOffline() {
        return restrictToOffline;
    }
}
