// Stand-in for ExoPlayer's source.chunk.ChunkSource (ExoPlayer is not served).
package com.google.android.exoplayer2.source.chunk;

import java.io.IOException;

/**
 * Says which chunk to load next for a track.
 */
public interface ChunkSource {
    void maybeThrowError() throws IOException;

    /** The chunk to load from loadPositionUs on, or null once the track is loaded to its end. */
    default Chunk getNextChunk(long playbackPositionUs, long loadPositionUs) {
        return null;
    }
}
