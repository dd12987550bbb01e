// Stand-in for ExoPlayer's offline.DownloadIndex (ExoPlayer is not served): read side of the stored downloads.
package com.google.android.exoplayer2.offline;

import java.io.IOException;

public interface DownloadIndex {
    Download getDownload(String id) throws IOException;

    /** Downloads in the given states, or all of them when none are given. */
    DownloadCursor getDownloads(int... states) throws IOException;
}
