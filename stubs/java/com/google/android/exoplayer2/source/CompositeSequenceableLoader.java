// Stand-in for ExoPlayer's source.CompositeSequenceableLoader (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;

/**
 * Several loaders driven as one: the buffered position is the smallest of theirs, the buffer
 * start the largest.
 */
public class CompositeSequenceableLoader implements SequenceableLoader {
    protected final SequenceableLoader[] loaders;

    public CompositeSequenceableLoader(SequenceableLoader[] loaders) {
        this.loaders = loaders;
    }

    @Override
    public long getBufferedPositionUs() {
        long bufferedPositionUs = Long.MAX_VALUE;
        for (SequenceableLoader loader : loaders) {
            long loaderBufferedPositionUs = loader.getBufferedPositionUs();
            if (loaderBufferedPositionUs != C.TIME_END_OF_SOURCE) {
                bufferedPositionUs = Math.min(bufferedPositionUs, loaderBufferedPositionUs);
            }
        }
        return bufferedPositionUs == Long.MAX_VALUE ? C.TIME_END_OF_SOURCE : bufferedPositionUs;
    }

    @Override
    public long getBufferStartPositionUs() {
        long startUs = C.TIME_UNSET;
        for (SequenceableLoader loader : loaders) {
            long loaderStartUs = loader.getBufferStartPositionUs();
            if (loaderStartUs != C.TIME_UNSET) {
                startUs = startUs == C.TIME_UNSET ? loaderStartUs : Math.max(startUs, loaderStartUs);
            }
        }
        return startUs;
    }

    @Override
    public long getNextLoadPositionUs() {
        long nextLoadPositionUs = Long.MAX_VALUE;
        for (SequenceableLoader loader : loaders) {
            long loaderNextLoadPositionUs = loader.getNextLoadPositionUs();
            if (loaderNextLoadPositionUs != C.TIME_END_OF_SOURCE) {
                nextLoadPositionUs = Math.min(nextLoadPositionUs, loaderNextLoadPositionUs);
            }
        }
        return nextLoadPositionUs == Long.MAX_VALUE ? C.TIME_END_OF_SOURCE : nextLoadPositionUs;
    }

    /**
     * Asks each loader once, unlike ExoPlayer, which repeats rounds that ask only the loaders
     * whose next load position is the smallest, until a round makes no progress.
     */
    @Override
    public boolean continueLoading(long positionUs) {
        boolean madeProgress = false;
        for (SequenceableLoader loader : loaders) {
            madeProgress |= loader.continueLoading(positionUs);
        }
        return madeProgress;
    }

    @Override
    public boolean isLoading() {
        for (SequenceableLoader loader : loaders) {
            if (loader.isLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        for (SequenceableLoader loader : loaders) {
            loader.reevaluateBuffer(positionUs);
        }
    }
}
