package com.bitmovin.player.advertising;

/**
 * Stores an ad item and the time it was created.
 */
class TimedAd {
    private long timestamp;
    private ScheduledAdItem adItem;

    TimedAd(ScheduledAdItem adItem) {
        this.adItem = adItem;
        // Wall-clock milliseconds at construction, so system clock changes affect comparisons
        // between timestamps.
        timestamp = System.currentTimeMillis();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ScheduledAdItem getAdItem() {
        return adItem;
    }
}
