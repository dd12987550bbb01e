// Stand-in for ExoPlayer's source.MediaSourceDrmHelper (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;

/**
 * The DRM session manager of a media item that names none: the one for content without DRM.
 */
public final class MediaSourceDrmHelper {
    public DrmSessionManager create(MediaItem mediaItem) {
        return DrmSessionManager.DUMMY;
    }
}
