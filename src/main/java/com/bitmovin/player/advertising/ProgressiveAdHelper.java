package com.bitmovin.player.advertising;

import com.bitmovin.player.model.advertising.AdQuartile;

/**
 * Follows a progressive ad's position and tells which quartile it has just passed.
 */
public final class ProgressiveAdHelper {
    private int passedQuartiles;

    /** Starts over for a new ad. */
    void reset() {
        passedQuartiles = 0;
    }

    /**
     * The next quartile, once the time has reached it, each only once and in order; else null.
     */
    AdQuartile passedQuartile(double time, double duration) {
        if (duration <= 0 || passedQuartiles >= 3 || time < duration * (passedQuartiles + 1) / 4) {
            return null;
        }
        return AdQuartile.values()[passedQuartiles++];
    }
}
