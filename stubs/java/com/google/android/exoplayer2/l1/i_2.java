// Stand-in for ExoPlayer's extractor.Extractor; the callers name it l1.i_2 (ExoPlayer is not served).
package com.google.android.exoplayer2.l1;

import java.io.IOException;

/**
 * Extracts samples from a container; sniff says whether the input is in its format.
 */
public interface i_2 {
    boolean sniff(j input) throws IOException;
}
