// Stand-in for ExoPlayer's offline.DownloadCursor (ExoPlayer is not served): walks the downloads of an index.
package com.google.android.exoplayer2.offline;

import java.io.Closeable;

public interface DownloadCursor extends Closeable {
    Download getDownload();

    boolean moveToFirst();

    boolean moveToNext();

    @Override
    void close();
}
