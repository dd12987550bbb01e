package com.bitmovin.player.offline.options;

import com.google.android.exoplayer2.offline.StreamKey;

/**
 * The source's thumbnail track offered for download.
 */
public class ThumbnailOfflineOptionEntry extends OfflineOptionEntry {
    public ThumbnailOfflineOptionEntry(String id, StreamKey streamKey, OfflineOptionEntryState state) {
        super(id, streamKey, state);
    }
}
