// Stand-in for ExoPlayer's UnsupportedDrmException (ExoPlayer is not served).
package com.google.android.exoplayer2.drm;

public class UnsupportedDrmException extends Exception {
    public static final int REASON_UNSUPPORTED_SCHEME = 1;
    public final int reason;

    public UnsupportedDrmException(int reason) {
        this.reason = reason;
    }
}
