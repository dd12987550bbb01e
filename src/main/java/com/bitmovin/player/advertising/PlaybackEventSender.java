/*
 * Forwards ad-player playback callbacks as player events, with a playStarted flag that gates
 * playing events. onPlay emits a play event and sets the flag, and onPlaying emits only after
 * that. onSourceChanged clears the flag, so each new source needs a fresh play before playing
 * events resume. Pause and time-changed events are forwarded unconditionally, and the ad lifecycle
 * callbacks use the interface defaults.
 */
package com.bitmovin.player.advertising;

import com.bitmovin.player.api.event.data.PausedEvent;
import com.bitmovin.player.api.event.data.PlayEvent;
import com.bitmovin.player.api.event.data.PlayingEvent;
import com.bitmovin.player.api.event.data.TimeChangedEvent;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.model.advertising.AdQuartile;

import kotlin.jvm.internal.Intrinsics;

/** @suppress */
public final class PlaybackEventSender implements AdPlaybackEventSender {

  /**
   * False at first and after a source change, so a playing callback before any play emits nothing.
   */
  private boolean playStarted;
  private final EventEmitter eventEmitter;

  @Override
  public void onAdStarted() {
    AdPlaybackEventSender.DefaultImpls.onAdStarted(this);
  }

  @Override
  public void onPlay(double time) {
    this.eventEmitter.emit(new PlayEvent(time));
    this.playStarted = true;
  }

  @Override
  public void onAdFinished() {
    AdPlaybackEventSender.DefaultImpls.onAdFinished(this);
  }

  @Override
  public void onPlaying(double time) {
    boolean started = this.playStarted;
    if (started) {
      this.eventEmitter.emit(new PlayingEvent(time));
    }

  }

  @Override
  public void onSourceChanged(SourceItem sourceItem) {
    Intrinsics.checkNotNullParameter(sourceItem, "sourceItem");
    this.playStarted = false;
  }

  @Override
  public void onPause(double time) {
    this.eventEmitter.emit(new PausedEvent(time));
  }

  @Override
  public void onAdSkipped() {
    AdPlaybackEventSender.DefaultImpls.onAdSkipped(this);
  }

  @Override
  public void onAdQuartile(AdQuartile quartile) {
    Intrinsics.checkNotNullParameter(quartile, "quartile");
    AdPlaybackEventSender.DefaultImpls.onAdQuartile(this, quartile);
  }

  @Override
  public void onTimeChanged(double time, double maxTime) {
    // maxTime is ignored; only the current time goes into the event.
    this.eventEmitter.emit(new TimeChangedEvent(time));
  }

  @Override
  public void onAdError() {
    AdPlaybackEventSender.DefaultImpls.onAdError(this);
  }

  @Override
  public void onAdBreakEnded() {
    AdPlaybackEventSender.DefaultImpls.onAdBreakEnded(this);
  }

  public PlaybackEventSender(EventEmitter eventEmitter) {
    Intrinsics.checkNotNullParameter(eventEmitter, "eventEmitter");
    this.eventEmitter = eventEmitter;
  }

}
