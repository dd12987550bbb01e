// Stand-in for ExoPlayer's offline.Downloader (ExoPlayer is not served): fetches or removes one request's media.
package com.google.android.exoplayer2.offline;

import java.io.IOException;

public interface Downloader {
    interface ProgressListener {
        void onProgress(long contentLength, long bytesDownloaded, float percentDownloaded);
    }

    void download(ProgressListener progressListener) throws IOException, InterruptedException;

    void cancel();

    void remove() throws InterruptedException;
}
