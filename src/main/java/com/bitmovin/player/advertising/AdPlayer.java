package com.bitmovin.player.advertising;

/**
 * Plays scheduled ad items and controls the ad that is playing.
 */
interface AdPlayer {
    /** True while an ad is playing or waiting to play. */
    boolean isAd();

    void pause();

    void play();

    void skip();

    void release();

    void enqueueAdItem(ScheduledAdItem adItem);

    /** Plays the item once the ads before it are done. */
    default void play(ScheduledAdItem adItem) {
        enqueueAdItem(adItem);
    }
}
