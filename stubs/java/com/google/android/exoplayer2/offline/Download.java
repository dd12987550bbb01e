// Stand-in for ExoPlayer's offline.Download (ExoPlayer is not served): a request with its state and progress.
package com.google.android.exoplayer2.offline;

public final class Download {
    public static final int STATE_QUEUED = 0;
    public static final int STATE_STOPPED = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_REMOVING = 5;
    public static final int STATE_RESTARTING = 7;
    public static final int FAILURE_REASON_NONE = 0;
    public static final int FAILURE_REASON_UNKNOWN = 1;

    public final DownloadRequest request;
    public final int state;
    public final long startTimeMs;
    public final long updateTimeMs;
    public final long contentLength;
    public final int stopReason;
    public final int failureReason;
    public final DownloadProgress progress;

    public Download(DownloadRequest request, int state, long startTimeMs, long updateTimeMs, long contentLength,
                    int stopReason, int failureReason, DownloadProgress progress) {
        // Any mix of state, stop reason and failure reason is accepted here, whereas ExoPlayer's
        // constructor rejects a failure reason that does not match the failed state.
        this.request = request;
        this.state = state;
        this.startTimeMs = startTimeMs;
        this.updateTimeMs = updateTimeMs;
        this.contentLength = contentLength;
        this.stopReason = stopReason;
        this.failureReason = failureReason;
        this.progress = progress;
    }

    public long getBytesDownloaded() {
        return progress.bytesDownloaded;
    }

    public float getPercentDownloaded() {
        return progress.percentDownloaded;
    }

    /** A copy of this download in another state, keeping request, times and progress. */
    Download withState(int newState, int newFailureReason) {
        return new Download(request, newState, startTimeMs, System.currentTimeMillis(), contentLength, stopReason,
                newFailureReason, progress);
    }
}
