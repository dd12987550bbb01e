// Stand-in for ExoPlayer's source.CompositeSequenceableLoaderFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

/**
 * Joins the loaders of a period into one.
 */
public interface CompositeSequenceableLoaderFactory {
    SequenceableLoader createCompositeSequenceableLoader(SequenceableLoader... loaders);
}
