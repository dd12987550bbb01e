// Stand-in for ExoPlayer's text.SubtitleDecoderException (ExoPlayer is not served).
package com.google.android.exoplayer2.text;

/**
 * Subtitles could not be decoded.
 */
public class SubtitleDecoderException extends Exception {
    public SubtitleDecoderException(String message) {
        super(message);
    }

    public SubtitleDecoderException(Throwable cause) {
        super(cause);
    }

    public SubtitleDecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
