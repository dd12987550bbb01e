package com.bitmovin.player.buffer;

import com.bitmovin.player.api.BufferApi;
import com.bitmovin.player.lifecycle.Startable;

/** Startable buffer service that also provides the public buffer API. */
public interface BufferController extends Startable, BufferApi {
  /**
   * Forward lengths. Implementations report 0.0 until a source is loaded or a player state exists.
   */
  double getAudioBufferLength();
  double getVideoBufferLength();
  void preload();
}
