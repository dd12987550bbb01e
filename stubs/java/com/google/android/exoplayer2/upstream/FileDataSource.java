// Stand-in for ExoPlayer's upstream.FileDataSource (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import java.io.FileInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a local file.
 */
public final class FileDataSource extends InputStreamDataSource {

    /**
     * Makes file data sources.
     */
    public static final class Factory implements DataSource.Factory {
        @Override
        public FileDataSource createDataSource() {
            return new FileDataSource();
        }
    }

    public FileDataSource() {
    }

    @Override
    protected InputStream openStream(Uri uri) throws IOException {
        return new FileInputStream(uri.getPath());
    }
}
