// Stand-in for ExoPlayer's upstream.AssetDataSource (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an app asset (asset:///x, file:///android_asset/x).
 */
public final class AssetDataSource extends InputStreamDataSource {
    private final Context context;

    public AssetDataSource(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected InputStream openStream(Uri uri) throws IOException {
        return context.getAssets().open(assetPath(uri));
    }

    private static String assetPath(Uri uri) {
        String path = uri.getPath();
        if (path.startsWith("/android_asset/")) {
            return path.substring(15);
        }
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
