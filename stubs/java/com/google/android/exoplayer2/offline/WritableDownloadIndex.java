// Stand-in for ExoPlayer's offline.WritableDownloadIndex (ExoPlayer is not served): write side of the stored downloads.
package com.google.android.exoplayer2.offline;

import java.io.IOException;

public interface WritableDownloadIndex extends DownloadIndex {
    void putDownload(Download download) throws IOException;

    void removeDownload(String id) throws IOException;
}
