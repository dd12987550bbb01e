// Stand-in for ExoPlayer's drm.DrmSession (ExoPlayer is not served).
package com.google.android.exoplayer2.drm;

/**
 * A DRM session: opened, it holds the keys the licence gave.
 */
public interface DrmSession {
    int STATE_RELEASED = 0;
    int STATE_ERROR = 1;
    int STATE_OPENING = 2;
    int STATE_OPENED = 3;
    int STATE_OPENED_WITH_KEYS = 4;

    /**
     * Why a session failed.
     */
    class DrmSessionException extends java.io.IOException {
        public DrmSessionException(Throwable cause) {
            super(cause);
        }
    }

    int getState();

    DrmSessionException getError();

    byte[] getOfflineLicenseKeySetId();

    void release();
}
