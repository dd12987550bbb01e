/*
 * Three log levels; only error also takes a throwable.
 */
package com.bitmovin.player.util;

/**
 * The player's log.
 */
public interface Logger {
    void debug(String message);

    void warn(String message);

    void error(String message, Throwable throwable);
}
