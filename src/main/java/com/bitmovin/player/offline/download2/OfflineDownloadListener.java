package com.bitmovin.player.offline.download2;

/**
 * Lifecycle callbacks for one download. onCancelled ends it, onStopped leaves it resumable, and
 * onError may carry no messages at all since they are varargs.
 */
public interface OfflineDownloadListener {

    /**
     * This method is triggered once the download has been started.
     */
    void onStarted();

    /**
     * This method is triggered once the progress of the downloader has changed.
     * @param progress The current download progress.
     */
    void onProgress(float progress);

    /**
     * This method is triggered once an error occurs.
     * @param code The related error code.
     * @param messages A list of related error messages.
     */
    void onError(int code, String... messages);

    /**
     * This method is triggered once the download has been completed successfully.
     */
    void onCompleted();

    /**
     * This method is triggered once the download has been stopped.
     */
    void onCancelled();

    /**
     * This method is triggered once the download has been stopped, but maybe restarted later.
     */
    void onStopped();

    /**
     * This method is triggered once the download was suspended, e.g. as the network was lost.
     */
    void onSuspended();

    /**
     * This method is triggered once a suspended download goes on.
     */
    void onResumed();
}
