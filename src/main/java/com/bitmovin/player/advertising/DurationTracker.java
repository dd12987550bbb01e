package com.bitmovin.player.advertising;

import java.util.Comparator;

/**
 * Orders ad items by their trigger time for the content duration it holds.
 */
final class DurationTracker implements Comparator<ScheduledAdItem> {
    private double duration;

    DurationTracker(double duration) {
        this.duration = duration;
    }

    double getDuration() {
        return duration;
    }

    void setDuration(double duration) {
        this.duration = duration;
    }

    @Override
    public int compare(ScheduledAdItem first, ScheduledAdItem second) {
        return Double.compare(first.getTriggerTime(duration), second.getTriggerTime(duration));
    }
}
