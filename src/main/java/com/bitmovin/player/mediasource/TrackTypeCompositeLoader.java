/*
 * Extends ExoPlayer's composite loader so buffered and buffer-start positions can be read for one
 * track type instead of across all loaders. The constructor sorts the loaders into lists keyed by
 * primary track type. The per-type getters fold only that list through SequenceableLoaderUtils,
 * and they fall back to the composite-wide value when the type has no list. reevaluateBuffer can
 * be switched off through setReevaluateEnabled.
 */
package com.bitmovin.player.mediasource;

import android.util.SparseArray;

import com.google.android.exoplayer2.source.CompositeSequenceableLoader;
import com.google.android.exoplayer2.source.SequenceableLoader;

import java.util.ArrayList;
import java.util.List;

public final class TrackTypeCompositeLoader extends CompositeSequenceableLoader {
   /**
    * Keys come from getPrimaryTrackType, with -1 for loaders that have none; the map is filled
    * only while the constructor runs.
    */
   private final SparseArray<List<SequenceableLoader>> loadersByTrackType;
   private boolean reevaluateEnabled;

   public TrackTypeCompositeLoader(SequenceableLoader[] loaders) {
      super(loaders);
      this.loadersByTrackType = new SparseArray<>();
      // On by default; CompositeLoaderFactory sets its own value right after construction.
      this.reevaluateEnabled = true;
      this.groupLoadersByTrackType();
   }

   private final void groupLoadersByTrackType() {
      SequenceableLoader[] loaders = this.loaders;
      int index = 0;

      for(int count = loaders.length; index < count; ++index) {
         SequenceableLoader loader = loaders[index];
         int trackType = SequenceableLoaderUtils.getPrimaryTrackType(loader);
         List<SequenceableLoader> trackLoaders = this.loadersByTrackType.get(trackType);
         if (trackLoaders == null) {
            trackLoaders = new ArrayList<>();
         }

         trackLoaders.add(loader);
         // For an existing list, this stores the same reference again, which leaves the map
         // unchanged.
         this.loadersByTrackType.put(trackType, trackLoaders);
      }

   }

   public final void setReevaluateEnabled(boolean reevaluateEnabled) {
      this.reevaluateEnabled = reevaluateEnabled;
   }

   public final long getAudioBufferedPositionUs() {
      return this.getTrackTypeBufferedPositionUs(1);
   }

   public final long getVideoBufferedPositionUs() {
      return this.getTrackTypeBufferedPositionUs(2);
   }

   public final long getVideoBufferStartPositionUs() {
      return this.getTrackTypeBufferStartPositionUs(2);
   }

   @Override
   public void reevaluateBuffer(long positionUs) {
      // When disabled, the superclass implementation is skipped entirely for this call.
      if (!this.reevaluateEnabled) {
         return;
      }

      super.reevaluateBuffer(positionUs);
   }

   public final long getAudioBufferStartPositionUs() {
      return this.getTrackTypeBufferStartPositionUs(1);
   }

   public final long getTrackTypeBufferedPositionUs(int trackType) {
      long position;
      List<SequenceableLoader> trackLoaders = this.loadersByTrackType.get(trackType);
      if (trackLoaders != null) {
         // Seeded with Long.MAX_VALUE so the bucket minimum wins; for example, loaders at 4000 and
         // 6000 give 4000.
         position = SequenceableLoaderUtils.getMinBufferedPositionUs(trackLoaders, Long.MAX_VALUE);
      } else {
         // No loader has this type, so the composite's buffered position across all loaders is
         // used.
         position = this.getBufferedPositionUs();
      }

      return position;
   }

   public final long getTrackTypeBufferStartPositionUs(int trackType) {
      long position;
      List<SequenceableLoader> trackLoaders = this.loadersByTrackType.get(trackType);
      if (trackLoaders != null) {
         // Seeded with Long.MIN_VALUE so the latest start in the bucket wins; for example, starts
         // 1000 and 2500 give 2500.
         position = SequenceableLoaderUtils.getMaxBufferStartPositionUs(trackLoaders, Long.MIN_VALUE);
      } else {
         position = this.getBufferStartPositionUs();
      }

      return position;
   }
}
