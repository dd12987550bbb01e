// Stand-in for ExoPlayer's util.Log (ExoPlayer is not served).
package com.google.android.exoplayer2.util;

/**
 * Logging through android.util.Log.
 */
public final class Log {
    private Log() {
    }

    /**
     * Passes straight to android.util.Log, skipping ExoPlayer's log-level filter.
     */
    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        android.util.Log.w(tag, message, throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
