/*
 * Gives ExoPlayer a track-type-aware composite loader, applies the configured reevaluation flag to
 * it, and keeps the newest one so callers can later read per-track buffer positions through
 * getCompositeLoader.
 */
package com.bitmovin.player.mediasource;

import com.google.android.exoplayer2.source.CompositeSequenceableLoaderFactory;
import com.google.android.exoplayer2.source.SequenceableLoader;

public class CompositeLoaderFactory implements CompositeSequenceableLoaderFactory {
   private TrackTypeCompositeLoader compositeLoader;
   private boolean reevaluateEnabled;

   public CompositeLoaderFactory(boolean reevaluateEnabled) {
      this.reevaluateEnabled = reevaluateEnabled;
   }

   /**
    * Null until createCompositeSequenceableLoader has run; each later call replaces it.
    */
   public final TrackTypeCompositeLoader getCompositeLoader() {
      return this.compositeLoader;
   }

   @Override
   public SequenceableLoader createCompositeSequenceableLoader(SequenceableLoader... loaders) {
      TrackTypeCompositeLoader loader = CompositeLoaders.createCompositeLoader(loaders);
      loader.setReevaluateEnabled(this.reevaluateEnabled);
      this.compositeLoader = loader;
      return loader;
   }
}
