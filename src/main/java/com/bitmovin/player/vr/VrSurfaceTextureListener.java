package com.bitmovin.player.vr;

import android.graphics.SurfaceTexture;

/**
 * Told when the texture the video is decoded into exists.
 */
public interface VrSurfaceTextureListener {
    void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture);
}
