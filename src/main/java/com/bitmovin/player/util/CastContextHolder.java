/*
 * One TaskExecutor is created when the class loads, and both getters return that same instance to
 * every caller.
 */
package com.bitmovin.player.util;

/**
 * Holds the one TaskExecutor of the process.
 */
public final class CastContextHolder {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private CastContextHolder() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public static TaskExecutor getTaskExecutor() {
        return INSTANCE;
    }
}
