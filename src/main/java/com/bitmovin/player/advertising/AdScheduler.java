package com.bitmovin.player.advertising;

/**
 * Keeps ad items until their time comes and then hands them to the ad player.
 */
interface AdScheduler {
    void scheduleAd(ScheduledAdItem scheduledAdItem);

    default void schedule(ScheduledAdItem scheduledAdItem) {
        scheduleAd(scheduledAdItem);
    }

    void release();
}
