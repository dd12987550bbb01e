/*
 * Decorates a metadata decoder: it returns exactly what the wrapped decoder produces and reports
 * each non-null result to a listener. MetadataCallbackDecoderFactory creates one of these around
 * every decoder it builds.
 */
package com.bitmovin.player.metadata;

import com.bitmovin.player.util.helpers.Util;
import com.google.android.exoplayer2.metadata.Metadata;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * {@link com.google.android.exoplayer2.metadata.a} that calls a callback with the
 * {@link Metadata} decoded by the wrapped decoder and its presentation time in seconds,
 * and returns it.
 */
public final class MetadataCallbackDecoder implements com.google.android.exoplayer2.metadata.MetadataDecoder {
    private final com.google.android.exoplayer2.metadata.MetadataDecoder metadataDecoder;
    /**
     * The listener is read into a local in decode, and the callback is skipped when it is null.
     */
    private Function2<? super Metadata, ? super Double, Unit> listener;

    public MetadataCallbackDecoder(
            com.google.android.exoplayer2.metadata.MetadataDecoder metadataDecoder,
            Function2<? super Metadata, ? super Double, Unit> listener
    ) {
        this.metadataDecoder = metadataDecoder;
        this.listener = listener;
    }

    @Override
    public Metadata decode(com.google.android.exoplayer2.metadata.MetadataInputBuffer inputBuffer) {
        Metadata metadata = metadataDecoder.decode(inputBuffer);
        // When the wrapped decoder returns null, that null is returned without notifying the
        // listener.
        if (metadata != null) {
            Function2<? super Metadata, ? super Double, Unit> callback = listener;
            if (callback != null) {
                // The buffer's timeUs is converted by Util.microsToSeconds before it is passed
                // along with the same Metadata instance that is then returned.
                callback.invoke(metadata, Util.microsToSeconds(inputBuffer.timeUs));
            }
        }
        return metadata;
    }
}
