// Stand-in for ExoPlayer's upstream.ContentDataSource (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a content:// URI through the content resolver.
 */
public final class ContentDataSource extends InputStreamDataSource {
    private final Context context;

    public ContentDataSource(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected InputStream openStream(Uri uri) throws IOException {
        return context.getContentResolver().openInputStream(uri);
    }
}
