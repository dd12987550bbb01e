/*
 * Hands out one shared DRM logger, built by DrmLoggerInitializer through a lazy holder, so
 * LoggerFactory is consulted on the first call only.
 */
package com.bitmovin.player.drm;

import org.slf4j.Logger;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class DrmLoggerKt {
    // created on first access
    private static final Lazy<Logger> LAZY_LOGGER = LazyKt.lazy(DrmLoggerInitializer.INSTANCE);

    public static final Logger getLogger() {
        return getLazyLogger();
    }

    private static final Logger getLazyLogger() {
        return LAZY_LOGGER.getValue();
    }
}
