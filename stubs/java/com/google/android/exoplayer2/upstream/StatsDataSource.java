// Stand-in for ExoPlayer's upstream.StatsDataSource (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A data source that counts the bytes read through it; a is the source it reads from (the
 * callers name it so).
 */
public final class StatsDataSource implements DataSource {
    public final DataSource a;
    private long bytesRead;

    public StatsDataSource(DataSource dataSource) {
        this.a = dataSource;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        a.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        return a.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = a.read(buffer, offset, readLength);
        if (read > 0) {
            bytesRead += read;
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return a.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return a.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        a.close();
    }
}
