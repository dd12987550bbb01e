/*
 * Maps each MediaSourceType ordinal to a small case number (DASH 1, HLS 2, SMOOTH 3, PROGRESSIVE
 * 4), so code can switch on the enum through an int array.
 */
package com.bitmovin.player.mediasource;

import com.bitmovin.player.config.media.MediaSourceType;

public final class MediaSourceTypeOrdinals {
   /**
    * Sized to every enum constant; a constant not assigned below keeps 0.
    */
   public static final int[] $SwitchMap$com$bitmovin$player$config$media$MediaSourceType = new int[MediaSourceType.values().length];

   static {
      $SwitchMap$com$bitmovin$player$config$media$MediaSourceType[MediaSourceType.DASH.ordinal()] = 1;
      $SwitchMap$com$bitmovin$player$config$media$MediaSourceType[MediaSourceType.HLS.ordinal()] = 2;
      $SwitchMap$com$bitmovin$player$config$media$MediaSourceType[MediaSourceType.SMOOTH.ordinal()] = 3;
      $SwitchMap$com$bitmovin$player$config$media$MediaSourceType[MediaSourceType.PROGRESSIVE.ordinal()] = 4;
   }
}
