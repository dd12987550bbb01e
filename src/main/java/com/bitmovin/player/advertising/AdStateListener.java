package com.bitmovin.player.advertising;

/**
 * Told which ad item is about to start playing.
 */
interface AdStateListener {
    void setCurrentAd(ScheduledAdItem scheduledAdItem);

    default void onAdItemStarting(ScheduledAdItem scheduledAdItem) {
        setCurrentAd(scheduledAdItem);
    }
}
