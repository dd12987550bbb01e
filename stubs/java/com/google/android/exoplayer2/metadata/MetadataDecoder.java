// Stand-in for ExoPlayer's metadata.MetadataDecoder (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata;

/**
 * Decodes metadata bytes; null when they hold none.
 */
public interface MetadataDecoder {
    Metadata decode(MetadataInputBuffer inputBuffer);
}
