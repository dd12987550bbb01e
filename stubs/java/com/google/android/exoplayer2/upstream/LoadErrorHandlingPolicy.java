// Stand-in for ExoPlayer's upstream.LoadErrorHandlingPolicy (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/**
 * Decides how long to wait before retrying a failed load, and how often to retry.
 */
public interface LoadErrorHandlingPolicy {
    long getBlacklistDurationMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount);

    long getRetryDelayMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount);

    int getMinimumLoadableRetryCount(int dataType);
}
