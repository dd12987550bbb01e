/*
 * Creates an OfflineDownloadManager from six arguments; the manager reads its stored paused or
 * resumed mode from downloadStateFile while constructing and starts in that mode.
 */
package com.bitmovin.player.offline.download;

import android.content.Context;

import com.google.android.exoplayer2.offline.DownloaderFactory;
import com.google.android.exoplayer2.offline.WritableDownloadIndex;

import java.io.File;

public final class OfflineDownloadManagerKt {
    public static final OfflineDownloadManager createOfflineDownloadManager(Context context, WritableDownloadIndex downloadIndex, DownloaderFactory downloaderFactory, File downloadStateFile, File completedTaskCountFile, File completedTaskWeightFile) {
        return new OfflineDownloadManager(context, downloadIndex, downloaderFactory, downloadStateFile, completedTaskCountFile, completedTaskWeightFile);
    }
}
