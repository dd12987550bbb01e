/*
 * Wraps another metadata decoder factory so that each decoder it creates is decorated by a
 * MetadataCallbackDecoder, all sharing the one listener passed to the constructor. Which formats
 * are accepted is decided only by the wrapped factory.
 */
package com.bitmovin.player.metadata;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * {@link com.google.android.exoplayer2.metadata.MetadataDecoderFactory} that creates {@link MetadataCallbackDecoder}
 * instances that wrap the decoders created by the wrapped factory and call the given
 * callback with the decoded {@link Metadata}.
 */
public final class MetadataCallbackDecoderFactory implements com.google.android.exoplayer2.metadata.MetadataDecoderFactory {
    private final com.google.android.exoplayer2.metadata.MetadataDecoderFactory metadataDecoderFactory;
    private final Function2<? super Metadata, ? super Double, Unit> listener;

    public MetadataCallbackDecoderFactory(
            com.google.android.exoplayer2.metadata.MetadataDecoderFactory metadataDecoderFactory,
            Function2<? super Metadata, ? super Double, Unit> listener
    ) {
        this.metadataDecoderFactory = metadataDecoderFactory;
        this.listener = listener;
    }

    @Override
    public com.google.android.exoplayer2.metadata.MetadataDecoder createDecoder(Format format) {
        // Each call creates a new wrapper around whatever the wrapped factory returns, including a
        // null decoder, and reuses the shared listener instance.
        return new MetadataCallbackDecoder(
                metadataDecoderFactory.createDecoder(format),
                listener
        );
    }

    @Override
    public boolean supportsFormat(Format format) {
        // This check is pure delegation, and createDecoder does not repeat it, so callers are
        // expected to ask here before requesting a decoder.
        return metadataDecoderFactory.supportsFormat(format);
    }
}
