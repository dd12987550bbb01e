// Stand-in for ExoPlayer's text.SubtitleDecoderFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.text;

import com.google.android.exoplayer2.Format;

/**
 * Makes the decoder of a subtitle format. The default one knows no format: the stand-in engine
 * has no built-in subtitle decoders.
 */
public interface SubtitleDecoderFactory {
    SubtitleDecoderFactory DEFAULT = new SubtitleDecoderFactory() {
        @Override
        public boolean supportsFormat(Format format) {
            return false;
        }

        @Override
        public SubtitleDecoder createDecoder(Format format) {
            throw new IllegalArgumentException("Attempted to create decoder for unsupported format");
        }
    };

    boolean supportsFormat(Format format);

    SubtitleDecoder createDecoder(Format format);
}
