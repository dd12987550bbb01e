// Stand-in for ExoPlayer's upstream.DataSourceInputStream (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a data source as an InputStream; the source is opened on the first read.
 */
public final class DataSourceInputStream extends InputStream {
    private final DataSource dataSource;
    private final DataSpec dataSpec;
    private final byte[] singleByte = new byte[1];
    private boolean opened;
    private boolean closed;

    public DataSourceInputStream(DataSource dataSource, DataSpec dataSpec) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
    }

    public void open() throws IOException {
        if (!opened) {
            dataSource.open(dataSpec);
            opened = true;
        }
    }

    @Override
    public int read() throws IOException {
        int length = read(singleByte);
        return length == -1 ? -1 : (singleByte[0] & 0xFF);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Unlike ExoPlayer, which throws IllegalStateException on a read after close, this stub
        // reads on, and opens the source first if it was never opened.
        open();
        int read = dataSource.read(buffer, offset, length);
        return read == -1 ? -1 : read;
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            if (opened) {
                dataSource.close();
            }
            closed = true;
        }
    }
}
