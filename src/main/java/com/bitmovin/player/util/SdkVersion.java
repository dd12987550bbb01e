package com.bitmovin.player.util;

import android.os.Build;

/**
 * The SDK level of the device.
 */
public final class SdkVersion {
    private SdkVersion() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
