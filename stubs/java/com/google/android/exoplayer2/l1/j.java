// Stand-in for ExoPlayer's extractor.ExtractorInput; the callers name it l1.j (ExoPlayer is not served).
package com.google.android.exoplayer2.l1;

import java.io.IOException;

/**
 * The input an extractor reads, with a peek position that can be reset (d()).
 */
public interface j {
    /** Peeks bytes without consuming them. */
    boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    /** Resets the peek position to the read position (resetPeekPosition). */
    void d();
}
