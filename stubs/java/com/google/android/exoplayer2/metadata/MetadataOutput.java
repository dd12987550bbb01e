// Stand-in for ExoPlayer's metadata.MetadataOutput (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata;

/**
 * Told of metadata reached in playback.
 */
public interface MetadataOutput {
    void onMetadata(Metadata metadata);
}
