// Stand-in for ExoPlayer's extractor.TrackOutput (ExoPlayer is not served).
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.Format;

/**
 * Receives the samples of one track.
 */
public interface TrackOutput {
    void format(Format format);
}
