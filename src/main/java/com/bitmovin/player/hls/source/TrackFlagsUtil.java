package com.bitmovin.player.hls.source;

import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;

public final class TrackFlagsUtil {

    public static final FragmentedMp4Extractor withFlags(FragmentedMp4Extractor original, final int flags) {
        return copyWithFlags(original, flags);
    }

    // Copy that adds the given flags to the existing ones
    private static final FragmentedMp4Extractor copyWithFlags(FragmentedMp4Extractor original, int flags) {
        // The flags are OR-ed into original.a, so bits already set there stay set. A new FragmentedMp4Extractor is
        // returned, and original is not written to.
        return new FragmentedMp4Extractor(flags | original.a, original.j, original.b, original.c, original.o);
    }
}
