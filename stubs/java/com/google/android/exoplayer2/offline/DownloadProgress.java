// Stand-in for ExoPlayer's offline.DownloadProgress (ExoPlayer is not served): bytes and percentage a running download has reached.
package com.google.android.exoplayer2.offline;

public class DownloadProgress {
    public volatile long bytesDownloaded;
    public volatile float percentDownloaded = -1f;
}
