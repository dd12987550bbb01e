// Stand-in for ExoPlayer's metadata.MetadataInputBuffer (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata;

import java.nio.ByteBuffer;

/**
 * Metadata bytes to decode, with their time (us).
 */
public final class MetadataInputBuffer {
    public ByteBuffer data;
    public long timeUs;
    public long subsampleOffsetUs;
}
