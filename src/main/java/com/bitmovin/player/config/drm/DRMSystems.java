package com.bitmovin.player.config.drm;

import java.util.UUID;

/**
 * The ids of the DRM systems the player knows.
 */
public final class DRMSystems {
    public static final UUID WIDEVINE_UUID = WidevineConfiguration.UUID;
    public static final UUID CLEARKEY_UUID = ClearKeyConfiguration.UUID;
    public static final UUID PLAYREADY_UUID = UUID.fromString("9a04f079-9840-4286-ab92-e65be0885f95");

    private DRMSystems() {
    }
}
