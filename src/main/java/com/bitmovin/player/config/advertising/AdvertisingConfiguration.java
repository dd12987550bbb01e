package com.bitmovin.player.config.advertising;

/**
 * The ad schedule, and a callback run before the ad SDK initializes.
 */
public class AdvertisingConfiguration {
    private final AdItem[] schedule;
    private BeforeInitializationCallback beforeInitialization;

    public AdvertisingConfiguration(AdItem... schedule) {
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
}
