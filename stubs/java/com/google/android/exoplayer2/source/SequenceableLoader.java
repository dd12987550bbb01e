// Stand-in for ExoPlayer's source.SequenceableLoader (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;

/**
 * A loader the player drives piece by piece, and asks how far it has buffered.
 */
public interface SequenceableLoader {
    /**
     * Told when the loader wants to load more.
     */
    interface Callback<T extends SequenceableLoader> {
        void onContinueLoadingRequested(T source);
    }

    long getBufferedPositionUs();

    /**
     * Where the buffered media starts (us); C.TIME_UNSET when unknown.
     */
    default long getBufferStartPositionUs() {
        return C.TIME_UNSET;
    }

    long getNextLoadPositionUs();

    boolean continueLoading(long positionUs);

    boolean isLoading();

    void reevaluateBuffer(long positionUs);
}
