/*
 * Holds three things: the ad schedule, fixed when the object is built; a list of companion
 * containers that callers fill through its getter; and an optional callback that runs before the
 * ad SDK starts.
 */
package com.bitmovin.player.config.advertising;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad schedule, the views for companion ads, and a callback run before the ad SDK initializes.
 */
public class AdvertisingConfiguration {
    private final AdItem[] schedule;
    /**
     * This list is never null and never replaced. The getter returns this same list, so adding to
     * it changes the configuration.
     */
    private final List<CompanionAdContainer> companionAdContainers = new ArrayList<>();
    private BeforeInitializationCallback beforeInitialization;

    public AdvertisingConfiguration(AdItem... schedule) {
        // The varargs array is stored as given. With no arguments, the schedule is an empty array.
        this.schedule = schedule;
    }

    public AdItem[] getSchedule() {
        return schedule;
    }

    public BeforeInitializationCallback getBeforeInitialization() {
        return beforeInitialization;
    }

    public void setBeforeInitialization(BeforeInitializationCallback beforeInitialization) {
        this.beforeInitialization = beforeInitialization;
    }

    public List<CompanionAdContainer> getCompanionAdContainers() {
        return companionAdContainers;
    }
}
