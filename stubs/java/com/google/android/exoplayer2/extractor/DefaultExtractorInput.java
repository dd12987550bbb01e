// Stand-in for ExoPlayer's extractor.DefaultExtractorInput (ExoPlayer is not served).
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.l1.j;

/**
 * An extractor's input over the loaded bytes of a segment.
 */
public final class DefaultExtractorInput implements j {
    private final byte[] data;
    private int peekPosition;

    public DefaultExtractorInput(byte[] data) {
        this.data = data;
    }

    @Override
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws java.io.EOFException {
        if (peekPosition + length > data.length) {
            if (allowEndOfInput) {
                return false;
            }
            throw new java.io.EOFException();
        }
        System.arraycopy(data, peekPosition, target, offset, length);
        peekPosition += length;
        return true;
    }

    @Override
    public void d() {
        peekPosition = 0;
    }
}
