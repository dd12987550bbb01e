package com.bitmovin.player.offline;

import com.bitmovin.player.offline.options.OfflineContentOptions;
import com.bitmovin.player.offline.options.OfflineOptionEntry;

import java.util.ArrayList;
import java.util.List;

public final class OfflineOptionsBuilder {
    private OfflineOptionsBuilder() {
    }

    /** The video, audio and text entries in that order; the thumbnail entry has no track and is left out. */
    public static List<OfflineOptionEntry> buildEntries(OfflineContentOptions options) {
        List<OfflineOptionEntry> entries = new ArrayList<>();
        entries.addAll(options.getVideoOptions());
        entries.addAll(options.getAudioOptions());
        entries.addAll(options.getTextOptions());
        return entries;
    }
}
