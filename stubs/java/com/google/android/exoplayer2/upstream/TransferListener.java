// Stand-in for ExoPlayer's upstream.TransferListener (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

/**
 * Told of the transfers of a data source: start, bytes moved and end.
 */
public interface TransferListener {
    default void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    default void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    default void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
    }

    default void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }
}
