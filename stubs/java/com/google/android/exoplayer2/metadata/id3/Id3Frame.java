// Stand-in for ExoPlayer's metadata.id3.Id3Frame; the callers name id f (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata.id3;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * An ID3 frame; f is its id.
 */
public abstract class Id3Frame implements Metadata.Entry {
    public final String f;

    protected Id3Frame(String id) {
        this.f = id;
    }
}
