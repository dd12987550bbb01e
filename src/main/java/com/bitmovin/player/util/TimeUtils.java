package com.bitmovin.player.util;

/**
 * Converts between the time units of the player: seconds (double) for the API, milliseconds and
 * microseconds (long) for the engine. The playlist scheduler counts in milliseconds.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static double millisecondsToSeconds(long milliseconds) {
        return milliseconds / 1000.0;
    }

    public static double millisToSeconds(long milliseconds) {
        return milliseconds / 1000.0;
    }

    public static long secondsToMillis(double seconds) {
        return Math.round(seconds * 1000.0);
    }

    public static long secondsToMicros(double seconds) {
        return Math.round(seconds * 1_000_000.0);
    }

    /**
     * A time in milliseconds as the scheduler counts it.
     */
    public static long fromMilliseconds(long milliseconds) {
        return milliseconds;
    }

    /**
     * A time in seconds as the scheduler counts it.
     */
    public static long fromSeconds(double seconds) {
        return secondsToMillis(seconds);
    }
}
