// Stand-in for ExoPlayer's upstream.DataSource (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Reads the bytes a DataSpec names.
 */
public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }

    void addTransferListener(TransferListener transferListener);

    /**
     * Opens the source; returns the number of bytes that can be read, or C.LENGTH_UNSET.
     */
    long open(DataSpec dataSpec) throws IOException;

    /**
     * Reads up to readLength bytes; -1 at the end of the input.
     */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    Uri getUri();

    default Map<String, List<String>> getResponseHeaders() {
        return Collections.emptyMap();
    }

    void close() throws IOException;
}
