/*
 * Static helper that wraps an array of loaders in a TrackTypeCompositeLoader for
 * CompositeLoaderFactory.
 */
package com.bitmovin.player.mediasource;

import com.google.android.exoplayer2.source.SequenceableLoader;

public final class CompositeLoaders {
   public static final TrackTypeCompositeLoader createCompositeLoader(SequenceableLoader[] loaders) {
      return new TrackTypeCompositeLoader(loaders);
   }
}
