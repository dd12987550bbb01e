/*
 * Receives the render Surface from VrLayout, or null once destroyed.
 */
package com.bitmovin.player.vr;

import android.view.Surface;

public interface BitmovinSurfaceListener {
    void onSurfaceReady(Surface renderSurface);
}
