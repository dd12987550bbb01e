/*
 * Contract for driving an ad player: playback, volume and muting, buffer and time queries,
 * scheduling and skipping ads, and the view group ads render into. Its lifecycle comes from
 * Startable.
 */
package com.bitmovin.player.advertising;

import android.view.ViewGroup;

import com.bitmovin.player.config.advertising.AdItem;
import com.bitmovin.player.lifecycle.Startable;

public interface AdPlayerController extends Startable {

  int getVolume();

  boolean isAd();

  boolean isMuted();

  void pause();

  void mute();

  double getAudioBufferLength();

  double getDuration();

  void unmute();

  boolean isPlaying();

  void skipAd();

  double getVideoBufferLength();

  void setVolume(int volume);

  double getCurrentTime();

  void scheduleAd(AdItem adItem);

  void play();

  boolean isPaused();

  void setAdViewGroup(ViewGroup adView);

}
