/*
 * Bridges ad-break callbacks to an AdEventSender and an AdQueueManager, and keeps the scheduled ad
 * item as its only changing state. setCurrentAd has to be called before onAdBreakStarted has any
 * effect. onAdBreakStarted asks the sender to request an ad, and the queue manager is told that a
 * content pause was requested only when the sender accepts. onAdBreakEnded asks the sender to
 * finish the ad and resumes content only if it agreed. Quartiles go straight to the sender, and
 * the plain playback callbacks use the interface defaults.
 */
package com.bitmovin.player.advertising;

import com.bitmovin.player.VideoAdPlayer;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.model.advertising.AdQuartile;

import kotlin.jvm.internal.Intrinsics;

/** @suppress */
public final class AdBreakTracker implements AdStateListener, AdEventListener {

  private final AdQueueManager adPlayer;

  /**
   * Ad item that the break callbacks act on. It is null until setCurrentAd runs, and while it is
   * null onAdBreakStarted and onSourceChanged do nothing.
   */
  private ScheduledAdItem currentAd;

  private final VideoAdPlayer videoAdPlayer;

  private final AdEventSender adEventSender;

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
  public void onAdFinished() {
    AdEventListener.DefaultImpls.onAdFinished(this);
  }

  @Override
  public void onAdError() {
    AdEventListener.DefaultImpls.onAdError(this);
  }

  @Override
  public void onPause(double time) {
    AdEventListener.DefaultImpls.onPause(this, time);
  }

  @Override
  public void onPlaying(double time) {
    AdEventListener.DefaultImpls.onPlaying(this, time);
  }

  @Override
  public void onAdBreakEnded() {
    // tryFinishAd returns false while the sender has no requested ad outstanding (nested depth
    // zero). So content is resumed only after a break that requestAd actually opened.
    boolean finished = this.adEventSender.tryFinishAd(this.currentAd);
    if (finished) {
      this.adPlayer.resumeAfterAd();
    }

  }

  @Override
  public void onAdQuartile(AdQuartile quartile) {
    Intrinsics.checkNotNullParameter(quartile, "quartile");
    this.adEventSender.tryEmitQuartile(quartile);
  }

  @Override
  public void onSourceChanged(SourceItem sourceItem) {
    Intrinsics.checkNotNullParameter(sourceItem, "sourceItem");
    ScheduledAdItem scheduledAdItem = this.currentAd;
    if (scheduledAdItem != null) {
      scheduledAdItem.setSourceItem(sourceItem);
    }

  }

  @Override
  public void setCurrentAd(ScheduledAdItem scheduledAdItem) {
    this.currentAd = scheduledAdItem;
  }

  @Override
  public void onAdBreakStarted() {
    ScheduledAdItem scheduledAdItem = this.currentAd;
    if (scheduledAdItem != null) {
      // The ad player's duration is passed as the content position, with -1.0 as the delta.
      // requestAd returns false unless the sender is idle, so a repeated start during a break does
      // not mark a second content pause.
      boolean started = this.adEventSender.requestAd(this.videoAdPlayer.getDuration(), -1.0D, scheduledAdItem);
      if (started) {
        this.adPlayer.markContentPauseRequested();
      }

    }
  }

  public AdBreakTracker(AdQueueManager adPlayer,
                        VideoAdPlayer bitmovinVideoAdPlayer,
                        AdEventSender adEventSender) {
    Intrinsics.checkNotNullParameter(adPlayer, "adPlayer");
    Intrinsics.checkNotNullParameter(bitmovinVideoAdPlayer, "bitmovinVideoAdPlayer");
    Intrinsics.checkNotNullParameter(adEventSender, "adEventSender");
    this.adPlayer = adPlayer;
    this.videoAdPlayer = bitmovinVideoAdPlayer;
    this.adEventSender = adEventSender;
  }

}
