/*
 * Builds the paths of one offline content's files from its root folder and content id, so two
 * contents share files only when both values match. Every path below is derived from getFolder,
 * which makes that folder the single place where the layout is decided. Nothing here touches the
 * disk: no folder or file is created, checked or deleted.
 */
package com.bitmovin.player.offline;

import java.io.File;

/**
 * Where an offline content keeps its files: everything lives in one folder per content under the
 * content's root folder.
 */
public final class OfflineContentUtils {
    private OfflineContentUtils() {
    }

    public static String getContentId(OfflineContent offlineContent) {
        return offlineContent.getContentID();
    }

    public static String getFolder(OfflineContent offlineContent) {
        // For example, root folder "/data/offline" and id "movie1" give "/data/offline/movie1";
        // the File constructor puts in the separator.
        return new File(offlineContent.getRootFolder(), offlineContent.getContentID()).getPath();
    }

    public static File getCacheDirectory(OfflineContent offlineContent) {
        // The cache folder lies inside the content folder, so removing the content folder removes
        // the cache with it.
        return new File(getFolder(offlineContent), "cache");
    }

    public static File getSubtitleDirectory(OfflineContent offlineContent) {
        return new File(getFolder(offlineContent), "subtitles");
    }

    public static File getTrackStateFile(OfflineContent offlineContent) {
        return new File(getFolder(offlineContent), "track_state.dat");
    }

    public static File getLicenseFile(OfflineContent offlineContent) {
        return new File(getFolder(offlineContent), "license.dat");
    }

    /** The legacy action file, moved into the download index on first use. */
    public static File getUri(OfflineContent offlineContent) {
        return new File(getFolder(offlineContent), "actions.dat");
    }

    public static File getDownloadFolder(OfflineContent offlineContent) {
        return new File(getFolder(offlineContent), "download_state.dat");
    }

    public static File getDatabaseFolder(OfflineContent offlineContent) {
        return new File(getFolder(offlineContent), "completed_count.dat");
    }

    public static File getStateFolder(OfflineContent offlineContent) {
        return new File(getFolder(offlineContent), "completed_weight.dat");
    }
}
