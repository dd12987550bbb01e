// Stand-in for ExoPlayer's source.MediaSourceFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.offline.StreamKey;

import java.util.List;

/**
 * Makes media sources of one kind from media items.
 */
public interface MediaSourceFactory {
    MediaSourceFactory setDrmSessionManager(DrmSessionManager drmSessionManager);

    MediaSourceFactory setStreamKeys(List<StreamKey> streamKeys);

    MediaSource createMediaSource(MediaItem mediaItem);
}
