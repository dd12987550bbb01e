/*
 * Each Logger level maps to the matching android.util.Log call under one shared tag. Messages pass
 * through unchanged.
 */
package com.bitmovin.player.util;

import android.util.Log;

/**
 * Logs to the Android log under the tag "BitmovinPlayer".
 */
public class DefaultLogger implements Logger {
    private static final String TAG = "BitmovinPlayer";

    @Override
    public void debug(String message) {
        Log.d(TAG, message);
    }

    @Override
    public void warn(String message) {
        Log.w(TAG, message);
    }

    @Override
    public void error(String message, Throwable throwable) {
        // The throwable goes to Log.e as well, so its stack trace is written after the message.
        Log.e(TAG, message, throwable);
    }
}
