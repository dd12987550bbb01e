// Stand-in for ExoPlayer's text.SimpleSubtitleDecoder (ExoPlayer is not served).
package com.google.android.exoplayer2.text;

/**
 * A subtitle decoder that decodes a whole buffer at once; subclasses implement decode.
 */
public abstract class SimpleSubtitleDecoder implements SubtitleDecoder {
    private final String name;

    protected SimpleSubtitleDecoder(String name) {
        this.name = name;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final Subtitle decodeSubtitle(byte[] data, int size) throws SubtitleDecoderException {
        return decode(data, size, true);
    }

    protected abstract Subtitle decode(byte[] data, int size, boolean reset) throws SubtitleDecoderException;
}
