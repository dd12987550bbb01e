/*
 * A Kotlin no-argument lambda that creates the slf4j logger named after AdQueueManager;
 * AdManagerUtils uses its single instance as the lazy initializer.
 */
package com.bitmovin.player.advertising;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

class LoggerProvider extends Lambda<org.slf4j.Logger> implements Function0<org.slf4j.Logger> {
    public static final LoggerProvider INSTANCE = new LoggerProvider();

    LoggerProvider() {
        super(0);
    }

    @Override
    public org.slf4j.Logger invoke() {
        return org.slf4j.LoggerFactory.getLogger(AdQueueManager.class);
    }
}
