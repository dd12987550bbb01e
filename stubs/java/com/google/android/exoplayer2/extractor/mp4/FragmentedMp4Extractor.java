// Stand-in for ExoPlayer's extractor.mp4.FragmentedMp4Extractor; the callers name its fields by letters (ExoPlayer is not served).
package com.google.android.exoplayer2.extractor.mp4;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.l1.i_2;
import com.google.android.exoplayer2.l1.j;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.io.IOException;
import java.util.List;

/**
 * Extracts fragmented MP4; it recognises the input by an ftyp, styp, moof or sidx box at the
 * start. Fields: a flags, j timestamp adjuster, b side-loaded track, c closed caption formats,
 * o additional emsg output.
 */
public final class FragmentedMp4Extractor implements i_2 {
    public static final int FLAG_WORKAROUND_EVERY_VIDEO_FRAME_IS_SYNC_FRAME = 1;
    public static final int FLAG_ENABLE_EMSG_TRACK = 1 << 2;

    public final int a;
    public final TimestampAdjuster j;
    public final Object b;
    public final List<Format> c;
    public final TrackOutput o;

    public FragmentedMp4Extractor(int flags, TimestampAdjuster timestampAdjuster, Object sideloadedTrack,
                                  List<Format> closedCaptionFormats, TrackOutput additionalEmsgTrackOutput) {
        this.a = flags;
        this.j = timestampAdjuster;
        this.b = sideloadedTrack;
        this.c = closedCaptionFormats;
        this.o = additionalEmsgTrackOutput;
    }

    @Override
    public boolean sniff(j input) throws IOException {
        byte[] header = new byte[8];
        if (!input.peekFully(header, 0, 8, true)) {
            return false;
        }
        String type = new String(header, 4, 4, "ISO-8859-1");
        return "ftyp".equals(type) || "styp".equals(type) || "moof".equals(type) || "sidx".equals(type);
    }
}
