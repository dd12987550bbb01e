// Stand-in for ExoPlayer's drm.DefaultDrmSessionManager (ExoPlayer is not served).
package com.google.android.exoplayer2.drm;

import android.os.Looper;

import com.google.android.exoplayer2.Format;

import java.util.HashMap;
import java.util.UUID;

/**
 * Opens DRM sessions of one system: for a format with DRM data it opens a session of the DRM
 * system, asks the MediaDrmCallback for a licence with the key request the system makes, and
 * hands the licence to the system. Errors reach the event dispatcher.
 */
public class DefaultDrmSessionManager implements DrmSessionManager {
    public static final int MODE_PLAYBACK = 0;
    public static final int MODE_QUERY = 1;
    public static final int MODE_DOWNLOAD = 2;
    public static final int MODE_RELEASE = 3;

    /**
     * Builds session managers.
     */
    public static final class Builder {
        private UUID uuid = com.google.android.exoplayer2.C.WIDEVINE_UUID;
        private ExoMediaDrm.Provider exoMediaDrmProvider = x.d;
        private boolean multiSession;

        public Builder setUuidAndExoMediaDrmProvider(UUID uuid, ExoMediaDrm.Provider exoMediaDrmProvider) {
            this.uuid = uuid;
            this.exoMediaDrmProvider = exoMediaDrmProvider;
            return this;
        }

        /**
         * Sets whether one manager may hold several sessions (the callers name it c).
         */
        public Builder c(boolean multiSession) {
            this.multiSession = multiSession;
            return this;
        }

        public DefaultDrmSessionManager build(MediaDrmCallback mediaDrmCallback) {
            return new DefaultDrmSessionManager(uuid, exoMediaDrmProvider, mediaDrmCallback, multiSession);
        }
    }

    private final UUID uuid;
    private final ExoMediaDrm.Provider exoMediaDrmProvider;
    private final MediaDrmCallback callback;
    /**
     * Stored but read nowhere here, so sessions open without limit; in ExoPlayer this flag decides
     * whether one manager may hold several sessions at once.
     */
    private final boolean multiSession;
    private int mode = MODE_PLAYBACK;
    private byte[] offlineLicenseKeySetId;
    private ExoMediaDrm exoMediaDrm;

    protected DefaultDrmSessionManager(UUID uuid, ExoMediaDrm.Provider exoMediaDrmProvider, MediaDrmCallback callback,
                                       boolean multiSession) {
        this.uuid = uuid;
        this.exoMediaDrmProvider = exoMediaDrmProvider;
        this.callback = callback;
        this.multiSession = multiSession;
    }

    /**
     * The mode sessions open in; offlineLicenseKeySetId names stored keys (for playback of
     * downloaded content or their release).
     */
    public void setMode(int mode, byte[] offlineLicenseKeySetId) {
        this.mode = mode;
        this.offlineLicenseKeySetId = offlineLicenseKeySetId;
    }

    @Override
    public synchronized void prepare() {
        if (exoMediaDrm == null) {
            exoMediaDrm = exoMediaDrmProvider.acquireExoMediaDrm(uuid);
        }
    }

    @Override
    public synchronized void release() {
        if (exoMediaDrm != null) {
            exoMediaDrm.release();
            exoMediaDrm = null;
        }
    }

    @Override
    public DrmSession acquireSession(Looper playbackLooper, DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        if (format == null || format.drmInitData == null) {
            return null;
        }
        prepare();
        Session session = new Session();
        try {
            byte[] sessionId = exoMediaDrm.openSession();
            // Stored keys are marked loaded without being restored into the DRM session, unlike
            // ExoPlayer, which restores them from the key set id before playback.
            if (offlineLicenseKeySetId != null && mode == MODE_PLAYBACK) {
                session.keySetId = offlineLicenseKeySetId;
                session.state = DrmSession.STATE_OPENED_WITH_KEYS;
                if (eventDispatcher != null) {
                    eventDispatcher.drmKeysLoaded();
                }
                return session;
            }
            int keyType = mode == MODE_DOWNLOAD ? ExoMediaDrm.KEY_TYPE_OFFLINE
                    : mode == MODE_RELEASE ? ExoMediaDrm.KEY_TYPE_RELEASE : ExoMediaDrm.KEY_TYPE_STREAMING;
            ExoMediaDrm.KeyRequest request = exoMediaDrm.getKeyRequest(sessionId, format.drmInitData.asList(), keyType,
                    new HashMap<String, String>());
            // The licence request runs on the calling thread and blocks it, whereas ExoPlayer's
            // sessions send it from a background thread and report the keys later.
            byte[] response = callback.executeKeyRequest(uuid, request);
            session.keySetId = exoMediaDrm.provideKeyResponse(sessionId, response);
            session.state = DrmSession.STATE_OPENED_WITH_KEYS;
            if (eventDispatcher != null) {
                eventDispatcher.drmKeysLoaded();
            }
        } catch (Exception e) {
            session.state = DrmSession.STATE_ERROR;
            session.error = new DrmSession.DrmSessionException(e);
            if (eventDispatcher != null) {
                eventDispatcher.drmSessionManagerError(e);
            }
        }
        return session;
    }

    private static final class Session implements DrmSession {
        int state = STATE_OPENING;
        DrmSessionException error;
        byte[] keySetId;

        @Override
        public int getState() {
            return state;
        }

        @Override
        public DrmSessionException getError() {
            return error;
        }

        @Override
        public byte[] getOfflineLicenseKeySetId() {
            return keySetId;
        }

        @Override
        public void release() {
            // This only marks the session released and never closes its DRM session, unlike
            // ExoPlayer.
            state = STATE_RELEASED;
        }
    }
}
