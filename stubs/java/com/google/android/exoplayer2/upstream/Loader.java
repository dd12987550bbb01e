// Stand-in for ExoPlayer's upstream.Loader; the callers name DONT_RETRY d (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;

/**
 * Loads one loadable at a time on its own thread and tells the callback, on the thread that
 * started the load, how it ended. After a failed load the callback's LoadErrorAction decides: retry
 * (up to the minimum retry count), give the load up (d), or end loading with the error.
 */
public final class Loader {
    /** Something to load. */
    public interface Loadable {
        void load() throws IOException;
    }

    /** Told how loads end. */
    public interface Callback<T extends Loadable> {
        void onLoadCompleted(T loadable, long elapsedRealtimeMs, long loadDurationMs);

        LoadErrorAction onLoadError(T loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount);

        /** The failed load was given up (DONT_RETRY) without ending loading. */
        void onLoadCanceled(T loadable);
    }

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

    private final String threadName;
    private Loadable current;
    private IOException fatalError;

    public Loader(String threadName) {
        this.threadName = threadName;
    }

    public static LoadErrorAction createRetryAction(boolean resetErrorCount, long retryDelayMillis) {
        return new LoadErrorAction(true, retryDelayMillis);
    }

    public <T extends Loadable> void startLoading(T loadable, Callback<T> callback, int minRetryCount) {
        start(loadable, callback, minRetryCount, new Handler(Looper.myLooper()), 1);
    }

    private <T extends Loadable> void start(T loadable, Callback<T> callback, int minRetryCount, Handler handler, int attempt) {
        current = loadable;
        long startMs = SystemClock.elapsedRealtime();
        new Thread(() -> {
            IOException error = null;
            try {
                loadable.load();
            } catch (IOException e) {
                error = e;
            }
            IOException outcome = error;
            handler.post(() -> {
                if (current != loadable) {
                    return;
                }
                long nowMs = SystemClock.elapsedRealtime();
                if (outcome == null) {
                    current = null;
                    callback.onLoadCompleted(loadable, nowMs, nowMs - startMs);
                    return;
                }
                LoadErrorAction action = callback.onLoadError(loadable, nowMs, nowMs - startMs, outcome, attempt);
                if (action.isRetry() && attempt <= minRetryCount) {
                    handler.postDelayed(() -> {
                        if (current == loadable) {
                            start(loadable, callback, minRetryCount, handler, attempt + 1);
                        }
                    }, Math.max(0, action.retryDelayMillis));
                } else if (action == d) {
                    current = null;
                    callback.onLoadCanceled(loadable);
                } else {
                    current = null;
                    fatalError = outcome;
                }
            });
        }, threadName).start();
    }

    public boolean isLoading() {
        return current != null;
    }

    public void cancelLoading() {
        current = null;
    }

    /** Throws the error that ended the last load for good, if any. */
    public void maybeThrowError() throws IOException {
        if (fatalError != null) {
            throw fatalError;
        }
    }
}
