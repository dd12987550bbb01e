/*
 * Picks a subtitle decoder by sample MIME type. SubRip and TTML get the player's own decoders, and
 * every other type goes to ExoPlayer's default factory. supportsFormat mirrors that split: it
 * accepts the two types handled here plus anything the default factory supports.
 */
package com.bitmovin.player.exoplayer.render.subtitle;

import com.bitmovin.player.subrip.SubripDecoder;
import com.bitmovin.player.ttml.TtmlDecoder;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoderFactory;

public class BitmovinSubtitleDecoderFactory implements SubtitleDecoderFactory {
   @Override
   public SubtitleDecoder createDecoder(Format format) {
      // sampleMimeType must be non-null here, unlike in supportsFormat, where the constant-first comparison
      // tolerates null.
      String mimeType = format.sampleMimeType;
      if (!mimeType.equals("application/x-subrip")) {
         if (mimeType.equals("application/ttml+xml")) {
            return new TtmlDecoder();
         } else {
            // Any other type is handed on unchanged, so what happens to an unsupported format is
            // up to the default factory.
            SubtitleDecoder decoder = SubtitleDecoderFactory.DEFAULT.createDecoder(format);
            return decoder;
         }
      } else {
         return new SubripDecoder();
      }
   }

   @Override
   public boolean supportsFormat(Format format) {
      boolean supported;
      // The result is true when any one check passes; for example, a WebVTT format is accepted
      // only if the default factory accepts it.
      if (!"application/ttml+xml".equals(format.sampleMimeType) && !"application/x-subrip".equals(format.sampleMimeType) && !SubtitleDecoderFactory.DEFAULT.supportsFormat(format)) {
         supported = false;
      } else {
         supported = true;
      }

      return supported;
   }
}
