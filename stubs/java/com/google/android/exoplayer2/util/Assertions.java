// Stand-in for ExoPlayer's util.Assertions (ExoPlayer is not served).
package com.google.android.exoplayer2.util;

/**
 * Argument and state checks that throw on failure.
 */
public final class Assertions {
    private Assertions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
