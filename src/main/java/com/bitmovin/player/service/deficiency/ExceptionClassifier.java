package com.bitmovin.player.service.deficiency;

import java.io.IOException;

/**
 * Tells load errors apart: fatal ones end playback, others may be retried or ignored.
 */
public final class ExceptionClassifier {
    private ExceptionClassifier() {
    }

    /**
     * The innermost cause of the throwable.
     */
    public static Throwable getRootCause(Throwable throwable) {
        Throwable cause = throwable;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        return cause;
    }

    /**
     * Whether the error is a client error (HTTP 4xx) that no retry mends.
     */
    public static boolean isCausedByFatalError(IOException exception) {
        Throwable cause = exception;
        while (cause != null) {
            if (cause instanceof com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException) {
                int code = ((com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException) cause).f;
                return code >= 400 && code < 500;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * The same test for the sample streams that must not retry.
     */
    public static boolean isCausedByNonRetriableError(IOException exception) {
        return isCausedByFatalError(exception);
    }

    /**
     * Whether the error may be skipped (a missing optional segment: HTTP 404 or 410).
     */
    public static boolean isIgnorable(IOException exception) {
        Throwable cause = exception;
        while (cause != null) {
            if (cause instanceof com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException) {
                int code = ((com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException) cause).f;
                return code == 404 || code == 410;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Whether a download failed for a reason of its own (an HTTP status), not a generic I/O error.
     */
    public static boolean hasCustomFailureReason(Exception exception) {
        return getRootCause(exception) instanceof com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException;
    }
}
