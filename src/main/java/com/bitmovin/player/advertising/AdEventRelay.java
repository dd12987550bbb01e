/*
 * Turns ad-break start and finish into player events on an EventEmitter. An adStarted flag, shared
 * by its synchronized methods, controls what may be emitted. startAdBreak emits a break-started
 * event and then an ad-started event built from the scheduled item, and sets the flag.
 * finishAdBreak emits ad-finished and break-finished only while the flag is set, then clears it.
 * So a finish with no preceding start, or a second finish, emits nothing. Quartile events pass
 * through only between those two calls.
 */
package com.bitmovin.player.advertising;

import com.bitmovin.player.BitmovinPlayer;
import com.bitmovin.player.api.event.data.AdBreakFinishedEvent;
import com.bitmovin.player.api.event.data.AdBreakStartedEvent;
import com.bitmovin.player.api.event.data.AdFinishedEvent;
import com.bitmovin.player.api.event.data.AdQuartileEvent;
import com.bitmovin.player.api.event.data.AdStartedEvent;
import com.bitmovin.player.config.advertising.AdItem;
import com.bitmovin.player.config.advertising.AdSourceType;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.model.advertising.Ad;
import com.bitmovin.player.model.advertising.AdQuartile;

import kotlin.jvm.internal.Intrinsics;

/** @suppress */
public final class AdEventRelay implements AdEventListener {

  private final EventEmitter eventEmitter;

  private final TimeService timeService;

  /**
   * True from startAdBreak until finishAdBreak. Every method that reads or writes it is
   * synchronized on this instance.
   */
  private boolean adStarted;

  private final BitmovinPlayer adPlayer;

  @Override
  public void onTimeChanged(double time, double maxTime) {
    AdEventListener.DefaultImpls.onTimeChanged(this, time, maxTime);
  }

  @Override
  public void onPlay(double time) {
    AdEventListener.DefaultImpls.onPlay(this, time);
  }

  @Override
  public void onAdSkipped() {
    AdEventListener.DefaultImpls.onAdSkipped(this);
  }

  @Override
  public void onPlaying(double time) {
    AdEventListener.DefaultImpls.onPlaying(this, time);
  }

  @Override
  public void onAdBreakEnded() {
    AdEventListener.DefaultImpls.onAdBreakEnded(this);
  }

  public void onSourceChanged(SourceItem sourceItem) {
    AdEventListener.DefaultImpls.onSourceChanged(this, sourceItem);
  }

  @Override
  public void onAdFinished() {
    AdEventListener.DefaultImpls.onAdFinished(this);
  }

  @Override
  public void onPause(double time) {
    AdEventListener.DefaultImpls.onPause(this, time);
  }

  @Override
  public void onAdError() {
    AdEventListener.DefaultImpls.onAdError(this);
  }

  @Override
  public void onAdBreakStarted() {
    AdEventListener.DefaultImpls.onAdBreakStarted(this);
  }

  @Override
  public synchronized void onAdQuartile(AdQuartile quartile) {
    Intrinsics.checkNotNullParameter(quartile, "quartile");
    // The interface default runs first, whether or not an ad has started.
    AdEventListener.DefaultImpls.onAdQuartile(this, quartile);
    if (!this.adStarted) {
      return;
    }
    this.eventEmitter.emit(new AdQuartileEvent(quartile));
  }

  public final synchronized void startAdBreak(ScheduledAdItem scheduledAdItem) {
    Intrinsics.checkNotNullParameter(scheduledAdItem, "scheduledAdItem");
    // The content duration is used only to resolve the item's time offset for the started event.
    double contentDuration = this.timeService.getDuration();
    AdItem adItem = scheduledAdItem.getAdItem();
    Intrinsics.checkNotNullExpressionValue(adItem, "scheduledAdItem.adItem");
    String position = adItem.getPosition();
    // The break-started event is emitted before the ad-started event. startAdBreak does not check
    // the flag, so calling it twice emits both events again.
    this.eventEmitter.emit(new AdBreakStartedEvent(scheduledAdItem.getAdBreak()));
    Ad ad = scheduledAdItem.getAd();
    // Built from source type PROGRESSIVE, the click-through URL (null when the item has no ad
    // model), the ad player's duration, the offset resolved against the content duration, the
    // position string and the ad itself.
    AdStartedEvent event = new AdStartedEvent(AdSourceType.PROGRESSIVE, ad == null ? null : ad.getClickThroughUrl(), 0, this.adPlayer.getDuration(), scheduledAdItem.getTimeOffset(contentDuration), position, 0.0D, scheduledAdItem.getAd());
    this.eventEmitter.emit(event);
    this.adStarted = true;
  }

  public final synchronized void finishAdBreak(ScheduledAdItem scheduledAdItem) {
    Intrinsics.checkNotNullParameter(scheduledAdItem, "scheduledAdItem");
    if (!this.adStarted) {
      return;
    }
    // The ad-finished event is emitted before the break-finished event, the reverse of the order
    // used at start.
    this.eventEmitter.emit(new AdFinishedEvent(scheduledAdItem.getAd()));
    this.eventEmitter.emit(new AdBreakFinishedEvent(scheduledAdItem.getAdBreak()));
    this.adStarted = false;
  }

  public AdEventRelay(BitmovinPlayer adPlayer,
                      EventEmitter eventEmitter,
                      TimeService timeService) {
    Intrinsics.checkNotNullParameter(adPlayer, "adPlayer");
    Intrinsics.checkNotNullParameter(eventEmitter, "eventEmitter");
    Intrinsics.checkNotNullParameter(timeService, "timeService");
    this.adPlayer = adPlayer;
    this.eventEmitter = eventEmitter;
    this.timeService = timeService;
  }

}
