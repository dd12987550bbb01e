// Stand-in for ExoPlayer's offline.DownloaderFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.offline;

public interface DownloaderFactory {
    Downloader createDownloader(DownloadRequest request);
}
