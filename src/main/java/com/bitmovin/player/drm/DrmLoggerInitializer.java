/*
 * Zero-argument function that creates the SLF4J logger named after DrmSessionErrorListener;
 * DrmLoggerKt passes its single INSTANCE to a Kotlin lazy holder.
 */
package com.bitmovin.player.drm;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DrmLoggerInitializer extends Lambda<Logger> implements Function0<Logger> {
    public static final DrmLoggerInitializer INSTANCE = new DrmLoggerInitializer();

    DrmLoggerInitializer() {
        // Arity 0 matches the Function0 contract.
        super(0);
    }

    @Override
    public final Logger invoke() {
        return LoggerFactory.getLogger(DrmSessionErrorListener.class);
    }
}
