// Stand-in for ExoPlayer's offline.DownloadException (ExoPlayer is not served).
package com.google.android.exoplayer2.offline;

import java.io.IOException;

public final class DownloadException extends IOException {
    public DownloadException(String message) {
        super(message);
    }
}
