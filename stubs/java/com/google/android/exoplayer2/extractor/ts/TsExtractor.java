// Stand-in for ExoPlayer's extractor.ts.TsExtractor (ExoPlayer is not served).
package com.google.android.exoplayer2.extractor.ts;

import com.google.android.exoplayer2.l1.i_2;
import com.google.android.exoplayer2.l1.j;

import java.io.IOException;

/**
 * Extracts MPEG-TS; it recognises the input by the sync byte (0x47) at the start.
 */
public final class TsExtractor implements i_2 {
    @Override
    public boolean sniff(j input) throws IOException {
        byte[] header = new byte[1];
        return input.peekFully(header, 0, 1, true) && header[0] == 0x47;
    }
}
