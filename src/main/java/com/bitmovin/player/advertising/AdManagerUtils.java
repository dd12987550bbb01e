/*
 * Static helpers for the ad classes: one destroys a scheduled item's AdsManager, and one hands out
 * a single slf4j logger that is created lazily.
 */
package com.bitmovin.player.advertising;

import androidx.annotation.NonNull;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AdManagerUtils {
    /**
     * LoggerProvider builds the logger on the first getValue, and every later call returns that
     * same instance.
     */
    private static final Lazy<org.slf4j.Logger> loggerLazy = LazyKt.lazy(LoggerProvider.INSTANCE);

    public static void destroyAdItem(@NonNull ScheduledAdItem adItem) {
        destroyAdsManager(adItem);
    }

    private static void destroyAdsManager(@NonNull ScheduledAdItem adItem) {
        // With no manager the call does nothing, so destroying an item twice is harmless.
        if (adItem.getAdsManager() == null) {
            return;
        }

        adItem.getAdsManager().destroy();
        adItem.setAdsManager(null);
    }

    public static org.slf4j.Logger getLogger() {
        return loggerLazy.getValue();
    }
}
