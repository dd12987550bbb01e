// Stand-in for ExoPlayer's upstream.Allocator (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

/**
 * Hands out the buffers loaded media goes into.
 */
public interface Allocator {
    int getIndividualAllocationLength();

    int getTotalBytesAllocated();
}
