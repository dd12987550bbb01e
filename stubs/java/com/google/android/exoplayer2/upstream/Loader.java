// Stand-in for ExoPlayer's upstream.Loader; the callers name DONT_RETRY d (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

/**
 * Loads loadables; what to do after a failed load is a LoadErrorAction.
 */
public final class Loader {
    /**
     * What to do after a failed load: retry (after a delay) or give up.
     */
    public static final class LoadErrorAction {
        public final boolean retry;
        public final long retryDelayMillis;

        private LoadErrorAction(boolean retry, long retryDelayMillis) {
            this.retry = retry;
            this.retryDelayMillis = retryDelayMillis;
        }

        public boolean isRetry() {
            return retry;
        }
    }

    public static final LoadErrorAction RETRY = new LoadErrorAction(true, com.google.android.exoplayer2.C.TIME_UNSET);
    /** Give up on the load (DONT_RETRY). */
    public static final LoadErrorAction d = new LoadErrorAction(false, com.google.android.exoplayer2.C.TIME_UNSET);
    public static final LoadErrorAction DONT_RETRY_FATAL = new LoadErrorAction(false, com.google.android.exoplayer2.C.TIME_UNSET);

    private Loader() {
    }

    public static LoadErrorAction createRetryAction(boolean resetErrorCount, long retryDelayMillis) {
        return new LoadErrorAction(true, retryDelayMillis);
    }
}
