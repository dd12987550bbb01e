package com.bitmovin.player;

import com.bitmovin.player.config.drm.DRMConfiguration;
import com.google.android.exoplayer2.drm.DrmSessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings kept for the player's lifetime: the DRM session managers kept alive per DRM
 * configuration (for sources that ask to keep their sessions).
 */
public class PlayerSettings {
    private final Map<DRMConfiguration, CachedDrmSessionManager> sessionManagers = new HashMap<>();

    public synchronized DrmSessionManager getCachedSessionManager(DRMConfiguration drmConfiguration) {
        return sessionManagers.get(drmConfiguration);
    }

    public synchronized void cacheSessionManager(DRMConfiguration drmConfiguration, CachedDrmSessionManager sessionManager) {
        sessionManagers.put(drmConfiguration, sessionManager);
    }
}
