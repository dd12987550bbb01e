// Stand-in for ExoPlayer's extractor.ExtractorsFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.l1.i_2;

/**
 * Makes the extractors tried on a progressive stream.
 */
public interface ExtractorsFactory {
    i_2[] createExtractors();
}
