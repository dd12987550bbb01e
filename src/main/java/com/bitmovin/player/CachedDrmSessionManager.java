package com.bitmovin.player;

import android.os.Looper;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;

/**
 * A session manager kept across sources: releasing it does not release the wrapped manager, so
 * its sessions stay open for the next source.
 */
public class CachedDrmSessionManager implements DrmSessionManager {
    private final DrmSessionManager sessionManager;

    public CachedDrmSessionManager(DrmSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void prepare() {
        sessionManager.prepare();
    }

    @Override
    public void release() {
    }

    @Override
    public DrmSession acquireSession(Looper playbackLooper, DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        return sessionManager.acquireSession(playbackLooper, eventDispatcher, format);
    }
}
