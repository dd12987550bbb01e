/*
 * Combines buffer positions across a group of loaders and finds the primary track type of a single
 * loader. Each public method delegates to a private one. Those fold over the list from a seed the
 * caller chooses, skip loaders that report the sentinel, and return the sentinel when no loader
 * moved the result off the seed. TrackTypeCompositeLoader uses them for its per-track positions.
 */
package com.bitmovin.player.mediasource;

import com.google.android.exoplayer2.source.SequenceableLoader;
import com.google.android.exoplayer2.source.chunk.ChunkSampleStream;
import com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper;

import java.util.Iterator;
import java.util.List;

public final class SequenceableLoaderUtils {
   public static final long getMaxBufferStartPositionUs(List<? extends SequenceableLoader> loaders, long initialValue) {
      return computeMaxBufferStartPositionUs(loaders, initialValue);
   }

   public static final long getMinBufferedPositionUs(List<? extends SequenceableLoader> loaders, long initialValue) {
      return computeMinBufferedPositionUs(loaders, initialValue);
   }

   // Largest start position among the loaders that report one; -9223372036854775807L if none does
   private static final long computeMaxBufferStartPositionUs(List<? extends SequenceableLoader> loaders, long initialValue) {
      Iterator<? extends SequenceableLoader> iterator = loaders.iterator();
      long result = initialValue;

      while(iterator.hasNext()) {
         SequenceableLoader loader = iterator.next();
         if (loader.getBufferStartPositionUs() != -9223372036854775807L) {
            result = Math.max(result, loader.getBufferStartPositionUs());
         }
      }

      // The test compares against the seed, so a loader reporting exactly the seed also counts as
      // none. For example, with seed Long.MIN_VALUE and starts 2000 and 5000 the result is 5000;
      // if the only start were Long.MIN_VALUE, the sentinel would be returned.
      return result == initialValue ? -9223372036854775807L : result;
   }

   // Smallest buffered position among the loaders that report one; Long.MIN_VALUE if none does
   private static final long computeMinBufferedPositionUs(List<? extends SequenceableLoader> loaders, long initialValue) {
      Iterator<? extends SequenceableLoader> iterator = loaders.iterator();
      long result = initialValue;

      while(iterator.hasNext()) {
         SequenceableLoader loader = iterator.next();
         if (loader.getBufferedPositionUs() != Long.MIN_VALUE) {
            result = Math.min(result, loader.getBufferedPositionUs());
         }
      }

      // Example: with seed Long.MAX_VALUE and loaders at 3000, 8000 and Long.MIN_VALUE, the last
      // one is skipped and 3000 is returned. If every loader reported Long.MIN_VALUE, the seed
      // would survive and Long.MIN_VALUE would come back.
      return result == initialValue ? Long.MIN_VALUE : result;
   }

   public static final int getPrimaryTrackType(SequenceableLoader loader) {
      return computePrimaryTrackType(loader);
   }

   /**
    * Only chunk sample streams and HLS sample stream wrappers expose a primary track type. Any
    * other loader yields -1, so all such loaders end up in one group keyed -1.
    */
   private static final int computePrimaryTrackType(SequenceableLoader loader) {
      int trackType;
      if (loader instanceof ChunkSampleStream) {
         trackType = ((ChunkSampleStream)loader).getPrimaryTrackType();
      } else if (loader instanceof HlsSampleStreamWrapper) {
         trackType = ((HlsSampleStreamWrapper)loader).getPrimaryTrackType();
      } else {
         trackType = -1;
      }

      return trackType;
   }
}
