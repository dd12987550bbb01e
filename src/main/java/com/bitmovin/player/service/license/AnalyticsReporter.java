package com.bitmovin.player.service.license;

import com.bitmovin.player.lifecycle.Startable;

/**
 * Checks the player licence when a source loads; an invalid licence is reported as an error.
 */
public interface AnalyticsReporter extends Startable {
    /**
     * Whether the licence was granted (false before a check and after a refusal).
     */
    boolean isLicenseValid();
}
