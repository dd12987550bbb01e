package com.bitmovin.player.offline.download2;

import com.bitmovin.player.offline.options.OfflineOptionEntry;
import com.bitmovin.player.offline.options.OfflineOptionEntryAction;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.offline.StreamKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public final class OfflineTrackUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(OfflineTrackUtils.class);

    private OfflineTrackUtils() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    /** The C.TRACK_TYPE_* of a format, from its sample MIME type (a variant without one with a resolution is video). */
    public static int getTrackType(Format format) {
        String mimeType = format.sampleMimeType;
        // An HLS variant names no sample MIME type, only its codecs and resolution.
        if (mimeType == null) return format.width > 0 ? C.TRACK_TYPE_VIDEO : C.TRACK_TYPE_UNKNOWN;
        if (mimeType.startsWith("video/")) return C.TRACK_TYPE_VIDEO;
        if (mimeType.startsWith("audio/")) return C.TRACK_TYPE_AUDIO;
        if (mimeType.startsWith("text/") || mimeType.equals("application/ttml+xml")
                || mimeType.equals("application/x-subrip") || mimeType.equals("application/x-mp4-vtt")
                || mimeType.startsWith("application/cea-")) {
            return C.TRACK_TYPE_TEXT;
        }
        return C.TRACK_TYPE_UNKNOWN;
    }

    /** The stream keys of the entries whose chosen action is the given one, in entry order. */
    public static List<StreamKey> getStreamKeys(List<OfflineOptionEntry> entries, OfflineOptionEntryAction action) {
        List<StreamKey> streamKeys = new ArrayList<>();
        for (OfflineOptionEntry entry : entries) {
            if (entry.getAction() == action) streamKeys.add(entry.getStreamKey());
        }
        return streamKeys;
    }
}
