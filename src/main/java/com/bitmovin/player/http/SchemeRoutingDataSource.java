/*
 * On each open, chooses which DataSource serves a URI: Android asset, local file or content
 * sources, or upstream for everything else, including scheme-relative "//" URIs. The chosen source
 * stays in currentDataSource until close, and read, getUri and getResponseHeaders delegate to it.
 * Transfer listeners are recorded in a list, attached to upstream when registered and attached to
 * each newly created local source when it is chosen. Each open must be followed by close before
 * the next open.
 */
package com.bitmovin.player.http;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SchemeRoutingDataSource implements DataSource {

    private final DataSource upstreamDataSource;

    /**
     * Listeners to attach to local sources created later; the list starts with the constructor's
     * listener.
     */
    private List<TransferListener> transferListeners;
    private DataSource currentDataSource;
    private Context context;

    public SchemeRoutingDataSource(Context context, TransferListener transferListener, DataSource upstream) {
        Assertions.checkNotNull(upstream);
        this.upstreamDataSource = upstream;
        this.context = context;

        transferListeners = new ArrayList<>();
        // The constructor's listener is only added to the list here, not attached to upstream.
        transferListeners.add(transferListener);
    }

    /**
     * Runs once per open, after currentDataSource is chosen and before it is opened.
     */
    private void applyTransferListeners() {
        if (currentDataSource == upstreamDataSource) {
            // the upstream transfer listeners have been applied and all future transfer listeners
            // are already added at registration, so it's safe to exit now.
            return;
        }

        for (TransferListener transferListener : transferListeners) {
            currentDataSource.addTransferListener(transferListener);
        }
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        transferListeners.add(transferListener);
        upstreamDataSource.addTransferListener(transferListener);
        // Also attaches the listener to a local source that is already open, so it sees the rest
        // of that transfer; upstream was handled on the line above.
        if (currentDataSource != upstreamDataSource && currentDataSource != null) {
            currentDataSource.addTransferListener(transferListener);
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // The previous request must be closed first; close resets this field to null.
        Assertions.checkState(currentDataSource == null);
        String scheme = dataSpec.uri.getScheme();

        // Checked before Util.isLocalFileUri, which also accepts URIs with no scheme, so
        // "//host/path" goes to upstream rather than to a file source.
        if (dataSpec.uri.toString().startsWith("//")) {
            currentDataSource = upstreamDataSource;
        } else if (Util.isLocalFileUri(dataSpec.uri)) {
            // Local URIs whose path starts with /android_asset/ are read from the app's assets;
            // other local paths are read from the file system.
            if (dataSpec.uri.getPath().startsWith("/android_asset/")) {
                currentDataSource = new AssetDataSource(context);
            } else {
                currentDataSource = new FileDataSource();
            }
        } else if ("asset".equals(scheme)) {
            currentDataSource = new AssetDataSource(context);
        } else if ("content".equals(scheme)) {
            currentDataSource = new ContentDataSource(context);
        } else {
            // Every other scheme, such as http or https, is handled by upstream.
            currentDataSource = upstreamDataSource;
        }
        applyTransferListeners();
        return currentDataSource.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return currentDataSource.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return currentDataSource == null ? null : currentDataSource.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        // Before open or after close, this falls back to the DataSource interface default.
        return currentDataSource == null ? DataSource.super.getResponseHeaders() : currentDataSource.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        // The finally block clears currentDataSource even if close throws, so the next open passes
        // its state check.
        if (currentDataSource != null) {
            try {
                currentDataSource.close();
            } finally {
                currentDataSource = null;
            }
        }
    }
}
