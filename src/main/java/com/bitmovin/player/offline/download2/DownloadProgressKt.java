/*
 * Static helpers for download progress tracking: a weight that sets each download's share of the
 * combined progress, and small factories that build the tracker, its handler thread and its
 * handlers.
 */
package com.bitmovin.player.offline.download2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.bitmovin.player.offline.download.OfflineDownloadManager;
import com.bitmovin.player.offline.OfflineTrackKey;
import com.bitmovin.player.util.DownloadType;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.StreamKey;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadProgressKt {

    /**
     * The weight is chosen in order. A WebVTT MIME type gives 1. Otherwise, if the first stream
     * key is an OfflineTrackKey, track type 3 gives 1, type 2 gives 10 and type 1 gives 4. Every
     * other case falls back to 5: no stream keys, a plain StreamKey, or any other track type.
     * Example: a request whose first key has track type 2 weighs 10, twice a fallback download.
     */
    public static final int getProgressWeight(final Download download) {
        if (Intrinsics.areEqual(download.request.mimeType, DownloadType.WebVtt.getValue())) {
            return 1;
        }
        final List<StreamKey> list = download.request.streamKeys;
        final Object o = CollectionsKt.firstOrNull(list);
        // Only keys built as OfflineTrackKey carry a track type, so any other first key becomes
        // null here and ends at the default of 5.
        final OfflineTrackKey offlineTrackKey = o instanceof OfflineTrackKey ? (OfflineTrackKey)o : null;
        if (offlineTrackKey != null) {
            Integer value = null;
            switch (offlineTrackKey.getTrackType()) {
                case 3: {
                    value = 1;
                    break;
                }
                case 2: {
                    value = 10;
                    break;
                }
                case 1: {
                    value = 4;
                    break;
                }
            }
            if (value != null) {
                return value;
            }
        }
        return 5;
    }

    public static final DownloadProgressTracker createProgressTracker(final OfflineDownloadManager offlineDownloadManager, final long updateIntervalMs) {
        return new DownloadProgressTracker(offlineDownloadManager, updateIntervalMs);
    }

    public static final HandlerThread createHandlerThread(final String name) {
        return new HandlerThread(name);
    }

    public static final Handler createHandler(final Looper looper) {
        return new Handler(looper);
    }

}
