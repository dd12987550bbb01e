// Stand-in for ExoPlayer's source.smoothstreaming.SsChunkSource (ExoPlayer is not served).
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.source.chunk.ChunkSource;

/**
 * The chunk source of a Smooth Streaming stream element.
 */
public interface SsChunkSource extends ChunkSource {
    /**
     * Makes Smooth Streaming chunk sources.
     */
    interface Factory {
    }
}
