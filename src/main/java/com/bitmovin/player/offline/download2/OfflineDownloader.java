package com.bitmovin.player.offline.download2;

import androidx.annotation.Nullable;

import com.bitmovin.player.offline.options.OfflineContentOptions;
import com.google.android.exoplayer2.offline.DownloadRequest;

import java.util.List;

/**
 * Prepares and runs the download of one offline content. Events reach the single listener passed
 * to setListener, which accepts null. Download requests and selected track ids depend on the
 * options passed in.
 */
public interface OfflineDownloader {
    /**
     * Set the listener for handling download events coming from the downloader.
     *
     * @param listener The download events listener.
     */
    void setListener(@Nullable OfflineDownloadListener listener);

    /**
     * Get the offline content options
     *
     * @return OfflineContentOptions
     */
    OfflineContentOptions getOptions();

    /**
     * @return Whether the downloader is prepared for an offline download.
     */
    boolean isPrepared();

    /**
     * @return Return whether the downloader is downloading.
     */
    boolean isDownloading();

    /**
     * Return the list of all download requests for the current downloader.
     *
     * @param options Offline download options
     * @return All download requests for the download
     */
    List<DownloadRequest> getDownloadRequests(OfflineContentOptions options);

    /**
     * Releases the downloader
     */
    void release();

    /**
     * @return List of selected track ids
     */
    List<String> getSelectedTrackIds(OfflineContentOptions options);
}
