/*
 * Creates DefaultBitmovinRepresentationHolder instances for BitmovinDashChunkSource when it wraps
 * its representations.
 */
package com.bitmovin.player.source.dash;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.dash.PlayerEmsgHandler;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RepresentationHolderFactory {

    /**
     * Reorders the arguments for the holder constructor, which takes the period duration and track
     * type before the representation; no state is kept between calls.
     */
    @NonNull
    public static DefaultBitmovinRepresentationHolder wrapWithBitmovinHolder(
            @NonNull Representation representation,
            long periodDurationUs,
            int trackType,
            boolean enableEventMessageTrack,
            @NonNull List<Format> closedCaptionFormats,
            @Nullable PlayerEmsgHandler.PlayerTrackEmsgHandler playerEmsgCallback
    ) {
        // A null representation fails here, with $this$wrapWithBitmovinHolder as the reported
        // name.
        Intrinsics.checkNotNullParameter(representation, "$this$wrapWithBitmovinHolder");
        return new DefaultBitmovinRepresentationHolder(
                periodDurationUs,
                trackType,
                representation,
                enableEventMessageTrack,
                closedCaptionFormats,
                playerEmsgCallback
        );
    }
}
