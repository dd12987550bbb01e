package com.bitmovin.player.service.advertising;

/**
 * Whether the player's ad feature is built in: the player resolves its ad controller only when it
 * is. This build has it.
 */
public final class AdFeatureFlags {
    private static final boolean ENABLED = true;

    private AdFeatureFlags() {
    }

    public static boolean isEnabled() {
        return ENABLED;
    }
}
