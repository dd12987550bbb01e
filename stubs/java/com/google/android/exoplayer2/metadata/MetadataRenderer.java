// Stand-in for ExoPlayer's metadata.MetadataRenderer (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata;

import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.SampleStream;

import java.nio.ByteBuffer;

/**
 * The metadata renderer: as the position reaches each sample of its track, it decodes the sample
 * with its factory's decoder and hands the metadata to the output.
 */
public final class MetadataRenderer implements Renderer {
    private final MetadataOutput output;
    private final MetadataDecoderFactory decoderFactory;
    private Format format;
    private SampleStream stream;

    public MetadataRenderer(MetadataOutput output, Looper outputLooper, MetadataDecoderFactory decoderFactory) {
        this.output = output;
        this.decoderFactory = decoderFactory;
    }

    @Override
    public int getTrackType() {
        return C.TRACK_TYPE_METADATA;
    }

    public MetadataDecoderFactory getDecoderFactory() {
        return decoderFactory;
    }

    public MetadataOutput getOutput() {
        return output;
    }

    /** Reads the track of this format from the stream; a null stream disables the renderer. */
    public void enable(Format format, SampleStream stream) {
        this.format = format;
        this.stream = stream;
    }

    public void render(long positionUs) {
        for (byte[] sample = stream == null ? null : stream.readSample(positionUs); sample != null; sample = stream.readSample(positionUs)) {
            MetadataInputBuffer buffer = new MetadataInputBuffer();
            buffer.data = ByteBuffer.wrap(sample);
            buffer.timeUs = positionUs;
            Metadata metadata = decoderFactory.createDecoder(format).decode(buffer);
            if (metadata != null) {
                output.onMetadata(metadata);
            }
        }
    }
}
