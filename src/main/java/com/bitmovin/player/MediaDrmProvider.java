package com.bitmovin.player;

import com.bitmovin.player.config.drm.DRMConfiguration;
import com.bitmovin.player.service.deficiency.DeficiencyService;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.x;

import java.util.UUID;

/**
 * Gives the DRM system of the configuration's scheme; a failure to get it is reported as error
 * 4000 before it is thrown on.
 */
public class MediaDrmProvider implements ExoMediaDrm.Provider {
    private final DeficiencyService deficiencyService;
    private final DRMConfiguration drmConfiguration;

    public MediaDrmProvider(DeficiencyService deficiencyService, DRMConfiguration drmConfiguration) {
        this.deficiencyService = deficiencyService;
        this.drmConfiguration = drmConfiguration;
    }

    @Override
    public ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        try {
            return x.d.acquireExoMediaDrm(uuid);
        } catch (RuntimeException e) {
            deficiencyService.reportError(4000, e, "DRM system " + drmConfiguration.getUuid() + " is not available");
            throw e;
        }
    }
}
