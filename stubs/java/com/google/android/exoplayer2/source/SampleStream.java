// Stand-in for ExoPlayer's source.SampleStream (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

/**
 * The loaded samples of a selected track, as its renderer reads them: whole samples, each read
 * once (a side-loaded subtitle file, or an event message).
 */
public interface SampleStream {
    /** The next loaded sample due at positionUs, or null when none is. */
    byte[] readSample(long positionUs);
}
