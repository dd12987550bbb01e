// Stand-in for ExoPlayer's text.SubtitleDecoder (ExoPlayer is not served).
package com.google.android.exoplayer2.text;

/**
 * Decodes subtitle data into a Subtitle.
 */
public interface SubtitleDecoder {
    String getName();

    /**
     * Decodes the first size bytes of the data.
     */
    Subtitle decodeSubtitle(byte[] data, int size) throws SubtitleDecoderException;

    default void release() {
    }
}
