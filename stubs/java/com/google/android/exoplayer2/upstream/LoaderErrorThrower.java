// Stand-in for ExoPlayer's upstream.LoaderErrorThrower (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/**
 * Throws the error of a failed load, if any.
 */
public interface LoaderErrorThrower {
    void maybeThrowError() throws IOException;
}
