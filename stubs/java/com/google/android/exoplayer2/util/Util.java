// Stand-in for ExoPlayer's util.Util (ExoPlayer is not served).
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/**
 * Small helpers: equality, local URIs, quiet closing, lower case, binary searches, user agent.
 */
public final class Util {
    private Util() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Whether the URI names a local file (no scheme, or the file scheme).
     */
    public static boolean isLocalFileUri(Uri uri) {
        String scheme = uri.getScheme();
        return TextUtils.isEmpty(scheme) || "file".equals(scheme);
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // Ignored, as the name says.
        }
    }

    public static String toLowerInvariant(String text) {
        return text == null ? null : text.toLowerCase(Locale.US);
    }

    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + android.os.Build.VERSION.RELEASE + ") ExoPlayerLib";
    }

    /**
     * The index of the largest element not above value (below, when not inclusive); -1 (or 0
     * when stayInBounds) when there is none.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }

    /**
     * The index of the smallest element not below value (above, when not inclusive); the array
     * length (or the last index when stayInBounds) when there is none.
     */
    public static int binarySearchCeil(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = ~index;
        } else {
            while (++index < array.length && array[index] == value) {
            }
            if (inclusive) {
                index--;
            }
        }
        return stayInBounds ? Math.min(array.length - 1, index) : index;
    }

    /**
     * The size of the default display, in pixels.
     */
    public static android.graphics.Point getCurrentDisplayModeSize(Context context) {
        android.graphics.Point size = new android.graphics.Point();
        android.view.WindowManager windowManager = (android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealSize(size);
        }
        return size;
    }
}
