// Stand-in for ExoPlayer's source.DefaultCompositeSequenceableLoaderFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

/**
 * Joins loaders into a CompositeSequenceableLoader.
 */
public final class DefaultCompositeSequenceableLoaderFactory implements CompositeSequenceableLoaderFactory {
    @Override
    public SequenceableLoader createCompositeSequenceableLoader(SequenceableLoader... loaders) {
        return new CompositeSequenceableLoader(loaders);
    }
}
