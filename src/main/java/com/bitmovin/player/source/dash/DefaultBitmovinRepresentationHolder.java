/*
 * A concrete subclass of BitmovinDashChunkSource.BitmovinRepresentationHolder with no state or
 * behavior of its own.
 */
package com.bitmovin.player.source.dash;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.dash.PlayerEmsgHandler;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

import java.util.List;

/**
 * The representation holder the player's DASH chunk source wraps its representations in.
 */
public class DefaultBitmovinRepresentationHolder extends BitmovinDashChunkSource.BitmovinRepresentationHolder {
    public DefaultBitmovinRepresentationHolder(long periodDurationUs, int trackType, Representation representation,
                                               boolean enableEventMessageTrack, List<Format> closedCaptionFormats,
                                               PlayerEmsgHandler.PlayerTrackEmsgHandler playerEmsgTrackOutput) {
        // Every argument goes unchanged to the superclass constructor. The period duration, track
        // type, representation, caption formats and emsg output are all handled there.
        super(periodDurationUs, trackType, representation, enableEventMessageTrack, closedCaptionFormats, playerEmsgTrackOutput);
    }
}
