package com.bitmovin.player.advertising;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

public class SurfaceUtils {
    /**
     * Resets the format of the surface view's holder.
     *
     * @param surfaceView - The SurfaceView you want to reset
     */
    public static void resetSurface(@NonNull SurfaceView surfaceView) {
        resetSurfaceFormat(surfaceView);
    }

    private static void resetSurfaceFormat(@NonNull SurfaceView surfaceView) {
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // Setting a different format first forces a real format change, even when the holder is
        // already OPAQUE.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.setFormat(PixelFormat.OPAQUE);
    }
}
