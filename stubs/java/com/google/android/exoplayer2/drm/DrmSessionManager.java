// Stand-in for ExoPlayer's drm.DrmSessionManager (ExoPlayer is not served).
package com.google.android.exoplayer2.drm;

import android.os.Looper;

import com.google.android.exoplayer2.Format;

/**
 * Opens the DRM sessions the content's formats need.
 */
public interface DrmSessionManager {
    /**
     * For content without DRM: it opens no session.
     */
    DrmSessionManager DUMMY = new DrmSessionManager() {
        @Override
        public DrmSession acquireSession(Looper playbackLooper, DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
            return null;
        }
    };

    static DrmSessionManager getDummyDrmSessionManager() {
        return DUMMY;
    }

    default void prepare() {
    }

    default void release() {
    }

    /**
     * Opens a session for the format's DRM data; null when the format has none.
     */
    DrmSession acquireSession(Looper playbackLooper, DrmSessionEventListener.EventDispatcher eventDispatcher, Format format);
}
