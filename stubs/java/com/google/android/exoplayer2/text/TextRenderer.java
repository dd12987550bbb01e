// Stand-in for ExoPlayer's text.TextRenderer (ExoPlayer is not served).
package com.google.android.exoplayer2.text;

import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Renderer;

/**
 * The text renderer: it decodes subtitle data with its factory's decoder and hands the cues to
 * the output.
 */
public final class TextRenderer implements Renderer {
    private final TextOutput output;
    private final SubtitleDecoderFactory decoderFactory;

    public TextRenderer(TextOutput output, Looper outputLooper, SubtitleDecoderFactory decoderFactory) {
        this.output = output;
        this.decoderFactory = decoderFactory;
    }

    @Override
    public int getTrackType() {
        return C.TRACK_TYPE_TEXT;
    }

    public SubtitleDecoderFactory getDecoderFactory() {
        return decoderFactory;
    }

    public TextOutput getOutput() {
        return output;
    }
}
