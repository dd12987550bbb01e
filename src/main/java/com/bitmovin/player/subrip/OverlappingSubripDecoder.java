/*
 * Decodes SubRip bytes with a shared SubripDecoder and wraps the result in an
 * OverlappingSubripSubtitle, which groups cues whose time ranges overlap so they can be returned
 * together.
 */
package com.bitmovin.player.subrip;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.Subtitle;

public class OverlappingSubripDecoder extends SimpleSubtitleDecoder {
  @NonNull
  private com.bitmovin.player.subrip.SubripDecoder parser;

  public OverlappingSubripDecoder() {
    super("AcmeSubripDecoder");
    parser = new com.bitmovin.player.subrip.SubripDecoder();
  }

  @Override
  protected Subtitle decode(byte[] bytes, int i, boolean b) {
    // The same parser instance is used for every call, and the byte array, length and reset flag
    // are passed to it unchanged.
    return new OverlappingSubripSubtitle(parser.decode(bytes, i, b));
  }
}
