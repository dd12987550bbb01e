// Stand-in for ExoPlayer's Renderer (ExoPlayer is not served).
package com.google.android.exoplayer2;

/**
 * Renders one kind of track (video, audio, text, metadata).
 */
public interface Renderer {
    int getTrackType();
}
