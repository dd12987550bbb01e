// Stand-in for ExoPlayer's upstream.DefaultLoadErrorHandlingPolicy (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.C;

import java.io.IOException;

/**
 * Retries after growing delays (up to 5 s), three times; HTTP 404/410 are not retried.
 */
public class DefaultLoadErrorHandlingPolicy implements LoadErrorHandlingPolicy {
    @Override
    public long getBlacklistDurationMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {
        if (exception instanceof HttpDataSource.InvalidResponseCodeException) {
            int code = ((HttpDataSource.InvalidResponseCodeException) exception).f;
            return code == 404 || code == 410 ? 60_000 : C.TIME_UNSET;
        }
        return C.TIME_UNSET;
    }

    @Override
    public long getRetryDelayMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {
        return getBlacklistDurationMsFor(dataType, loadDurationMs, exception, errorCount) != C.TIME_UNSET ? C.TIME_UNSET
                : Math.min((errorCount - 1) * 1000, 5000);
    }

    @Override
    public int getMinimumLoadableRetryCount(int dataType) {
        // Every data type gets 3 here; ExoPlayer's default policy gives 6 for progressive live
        // media.
        return 3;
    }
}
