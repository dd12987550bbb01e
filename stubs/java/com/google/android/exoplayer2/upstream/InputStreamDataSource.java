// Part of the ExoPlayer stand-in (ExoPlayer is not served): what its asset, content and file data sources share.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stream a subclass opens for a URI, from the spec's position, telling its transfer listeners.
 */
abstract class InputStreamDataSource implements DataSource {
    private final List<TransferListener> transferListeners = new ArrayList<>();
    private Uri uri;
    private InputStream inputStream;
    private DataSpec dataSpec;

    @Override
    public void addTransferListener(TransferListener transferListener) {
        // a null listener (callers hand on the one they were given) is ignored
        if (transferListener != null) {
            transferListeners.add(transferListener);
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        this.uri = dataSpec.uri;
        inputStream = openStream(dataSpec.uri);
        long skipped = 0;
        while (skipped < dataSpec.position) {
            long n = inputStream.skip(dataSpec.position - skipped);
            if (n <= 0) {
                throw new java.io.EOFException();
            }
            skipped += n;
        }
        for (TransferListener listener : transferListeners) {
            listener.onTransferStart(this, dataSpec, false);
        }
        if (dataSpec.length != -1) {
            return dataSpec.length;
        }
        int available = inputStream.available();
        return available > 0 ? available : -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        int read = inputStream.read(buffer, offset, readLength);
        if (read > 0) {
            for (TransferListener listener : transferListeners) {
                listener.onBytesTransferred(this, dataSpec, false, read);
            }
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        uri = null;
        InputStream stream = inputStream;
        inputStream = null;
        if (stream != null) {
            try {
                stream.close();
            } finally {
                for (TransferListener listener : transferListeners) {
                    listener.onTransferEnd(this, dataSpec, false);
                }
            }
        }
    }

    /** Opens the stream the URI names. */
    protected abstract InputStream openStream(Uri uri) throws IOException;
}
