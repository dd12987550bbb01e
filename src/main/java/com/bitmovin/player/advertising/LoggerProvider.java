package com.bitmovin.player.advertising;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Single shared instance that supplies the lazy logger for AdManagerUtils, created with
 * AdQueueManager.class.
 */
class LoggerProvider extends Lambda<h.c.b_2> implements Function0<h.c.b_2> {
    public static final LoggerProvider INSTANCE = new LoggerProvider();

    LoggerProvider() {
        super(0);
    }

    @Override
    public h.c.b_2 invoke() {
        return h.c.c_2.i(AdQueueManager.class);
    }
}
