// Stand-in for ExoPlayer's RendererCapabilities (ExoPlayer is not served).
package com.google.android.exoplayer2;

/**
 * What a renderer can play.
 */
public interface RendererCapabilities {
    int getTrackType();
}
