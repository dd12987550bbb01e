package com.bitmovin.player.drm;

import h.c.b_2;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class DrmLoggerKt {
    // created on first access
    private static final Lazy<b_2> LAZY_LOGGER = LazyKt.lazy(DrmLoggerInitializer.INSTANCE);

    /**
     * Every call returns the same logger instance, which is built once on first access.
     */
    public static final b_2 getLogger() {
        return getLazyLogger();
    }

    private static final b_2 getLazyLogger() {
        return LAZY_LOGGER.getValue();
    }
}
