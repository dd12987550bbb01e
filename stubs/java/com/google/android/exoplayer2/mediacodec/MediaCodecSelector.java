// Stand-in for ExoPlayer's mediacodec.MediaCodecSelector (ExoPlayer is not served).
package com.google.android.exoplayer2.mediacodec;

/**
 * Chooses the decoder of a format; the stand-in engine decodes nothing.
 */
public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
