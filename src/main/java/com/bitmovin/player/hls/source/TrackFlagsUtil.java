package com.bitmovin.player.hls.source;

import com.google.android.exoplayer2.extractor.mp4.i_2;

public final class TrackFlagsUtil {

    public static final i_2 withFlags(i_2 original, final int flags) {
        return copyWithFlags(original, flags);
    }

    // Copy that adds the given flags to the existing ones
    private static final i_2 copyWithFlags(i_2 original, int flags) {
        // The flags are OR-ed into original.a, so bits already set there stay set. A new i_2 is
        // returned, and original is not written to.
        return new i_2(flags | original.a, original.j, original.b, original.c, original.o);
    }
}
