// Stand-in for ExoPlayer's text.TextRenderer (ExoPlayer is not served).
package com.google.android.exoplayer2.text;

import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.SampleStream;

import java.util.Collections;
import java.util.List;

/**
 * The text renderer: once its track's sample is loaded it decodes it with its factory's decoder,
 * and as the position crosses the subtitle's event times it hands the output the cues shown then.
 */
public final class TextRenderer implements Renderer {
    private final TextOutput output;
    private final SubtitleDecoderFactory decoderFactory;
    private Format format;
    private SampleStream stream;
    private Subtitle subtitle;
    private int nextEventIndex = -1;
    private List<Cue> shown = Collections.emptyList();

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

    /** Reads the track of this format from the stream; a null stream disables the renderer. */
    public void enable(Format format, SampleStream stream) {
        if (stream == this.stream) {
            return;
        }
        this.format = format;
        this.stream = stream;
        subtitle = null;
        nextEventIndex = -1;
        show(Collections.<Cue>emptyList());
    }

    public void render(long positionUs) throws SubtitleDecoderException {
        if (subtitle == null && stream != null) {
            byte[] sample = stream.readSample(positionUs);
            if (sample == null) {
                return;
            }
            subtitle = decoderFactory.createDecoder(format).decodeSubtitle(sample, sample.length);
        }
        int index = subtitle == null ? -1 : subtitle.getNextEventTimeIndex(positionUs);
        if (index != nextEventIndex) {
            nextEventIndex = index;
            show(subtitle.getCues(positionUs));
        }
    }

    private void show(List<Cue> cues) {
        if (!cues.equals(shown)) {
            shown = cues;
            output.onCues(cues);
        }
    }
}
