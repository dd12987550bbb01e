// Stand-in for ExoPlayer's metadata.MetadataRenderer (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata;

import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Renderer;

/**
 * The metadata renderer: it decodes metadata with its factory's decoder and hands it to the output.
 */
public final class MetadataRenderer implements Renderer {
    private final MetadataOutput output;
    private final MetadataDecoderFactory decoderFactory;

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
}
