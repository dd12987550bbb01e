package com.bitmovin.player.offline;

import com.bitmovin.player.offline.serialization.Persistable;
import com.bitmovin.player.offline.serialization.ProgressiveKey;
import com.bitmovin.player.offline.serialization.ThumbnailKey;
import com.bitmovin.player.offline.serialization.streamkey.DashStreamKey;
import com.bitmovin.player.offline.serialization.streamkey.HlsStreamKey;
import com.bitmovin.player.offline.serialization.streamkey.SmoothStreamKey;

public final class OfflineFlags {
    /** Every key kind a track state file may hold, so reading one never meets an unknown type. */
    public static final Persistable.Deserializer[] STREAM_KEYS = {
            DashStreamKey.deserializer, HlsStreamKey.deserializer, SmoothStreamKey.deserializer,
            ProgressiveKey.deserializer, ThumbnailKey.deserializer
    };

    private OfflineFlags() {
    }
}
