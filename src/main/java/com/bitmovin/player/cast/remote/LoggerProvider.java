/*
 * Supplies the SLF4J logger that HlsPlaylistUtils holds lazily. The lazy holder runs the single
 * INSTANCE the first time the logger is requested, and the logger is created for the PlayerEngine
 * class.
 */
package com.bitmovin.player.cast.remote;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class LoggerProvider extends Lambda<Logger> implements Function0<Logger> {
    public static final LoggerProvider INSTANCE = new LoggerProvider();

    LoggerProvider() {
        super(0);
    }

    @Override
    public final Logger invoke() {
        Logger logger = LoggerFactory.getLogger(PlayerEngine.class);
        Intrinsics.checkNotNullExpressionValue(logger, "LoggerFactory.getLogger(T::class.java)");
        return logger;
    }
}
