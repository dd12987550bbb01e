/*
 * Drives ad events through a three-state machine (NONE, AD_BREAK, AD) plus a nestedAdDepth
 * counter, and emits only through the emitter returned by takeIfRunning. requestAd starts an ad
 * from NONE and raises the depth. resumeOrStartAd uses up one depth level instead of starting an
 * ad while the depth is positive. tryFinishAd and tryEmitQuartile act only while the depth is
 * non-zero. startAd emits break-started when entering from NONE and then moves to AD. Finishing or
 * skipping an ad returns to AD_BREAK, and emitAdBreakFinished returns to NONE.
 */
package com.bitmovin.player.advertising;

import static com.bitmovin.player.lifecycle.StartableKt.takeIfRunning;

import com.bitmovin.player.api.event.data.AdBreakFinishedEvent;
import com.bitmovin.player.api.event.data.AdBreakStartedEvent;
import com.bitmovin.player.api.event.data.AdClickedEvent;
import com.bitmovin.player.api.event.data.AdErrorEvent;
import com.bitmovin.player.api.event.data.AdFinishedEvent;
import com.bitmovin.player.api.event.data.AdQuartileEvent;
import com.bitmovin.player.api.event.data.AdSkippedEvent;
import com.bitmovin.player.api.event.data.AdStartedEvent;
import com.bitmovin.player.config.advertising.AdItem;
import com.bitmovin.player.config.advertising.AdSourceType;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.model.advertising.AdBreak;
import com.bitmovin.player.model.advertising.AdQuartile;

import kotlin.jvm.internal.Intrinsics;

/** @suppress */
public class AdEventSender {

  private final EventEmitter eventEmitter;

  private final TimeService timeService;

  /**
   * NONE outside a break, AD_BREAK inside a break with no ad running, AD while an ad runs.
   */
  private AdState state = AdState.NONE;

  /**
   * Only requestAd raises this and only resumeOrStartAd lowers it. The try methods therefore stay
   * enabled until a matching resumeOrStartAd call.
   */
  private int nestedAdDepth;

  public final synchronized boolean requestAd(double contentPosition, double deltaSec,
                                              ScheduledAdItem itemBasis) {
    // Requests are accepted only from NONE. For example, after emitAdError the state is AD_BREAK,
    // so this returns false and the depth stays unchanged.
    if (state != AdState.NONE) {
      return false;
    }
    nestedAdDepth++;
    startAd(contentPosition, deltaSec, itemBasis);
    return true;
  }

  public final synchronized boolean tryFinishAd(ScheduledAdItem itemBasis) {
    if (nestedAdDepth == 0) {
      return false;
    }
    // Returns true even when emitAdFinished emits nothing because the state is not AD.
    emitAdFinished(itemBasis);
    return true;
  }

  public final synchronized void emitAdError(AdErrorEvent errorEvent) {
    Intrinsics.checkNotNullParameter(errorEvent, "errorEvent");
    // Moves to AD_BREAK from any state, including NONE. A later startAd then emits no
    // break-started event, yet emitAdBreakFinished will still emit a break-finished event.
    state = AdState.AD_BREAK;
    // When takeIfRunning returns null the event is dropped, but the state change above still
    // stands.
    EventEmitter runningEmitter = takeIfRunning(this.eventEmitter);
    if (runningEmitter != null) {
      runningEmitter.emit(errorEvent);
    }
  }

  /**
   * Not synchronized and changes no state, so a click is emitted in any state.
   */
  public final void emitAdClicked(String url) {
    EventEmitter runningEmitter = takeIfRunning(this.eventEmitter);
    if (runningEmitter != null) {
      runningEmitter.emit(new AdClickedEvent(url));
    }
  }

  public final synchronized void emitAdSkipped(ScheduledAdItem itemBasis) {
    // Moves from AD to AD_BREAK without an ad-finished event, so a following emitAdFinished emits
    // nothing.
    state = AdState.AD_BREAK;
    EventEmitter runningEmitter = takeIfRunning(this.eventEmitter);
    if (runningEmitter != null) {
      AdSkippedEvent event = new AdSkippedEvent(itemBasis == null ? null : itemBasis.getAd());
      runningEmitter.emit(event);
    }
  }

  public final synchronized void emitAdBreakStarted(AdBreak argument) {
    // Sets AD_BREAK unconditionally. Calling this during AD therefore makes later finishes and
    // quartiles be ignored until the next startAd.
    state = AdState.AD_BREAK;
    EventEmitter runningEmitter = takeIfRunning(this.eventEmitter);
    if (runningEmitter != null) {
      runningEmitter.emit(new AdBreakStartedEvent(argument));
    }
  }

  public final synchronized void resumeOrStartAd(double contentPosition, double deltaSec,
                                                 ScheduledAdItem itemBasis) {
    // Example: after one requestAd the depth is 1. The first call here lowers it to 0 without
    // starting an ad, and a second call starts a new one.
    int nestedAdDepth = this.nestedAdDepth;
    if (nestedAdDepth > 0) {
      this.nestedAdDepth = nestedAdDepth - 1;
      return;
    }
    startAd(contentPosition, deltaSec, itemBasis);
  }

  public final synchronized void emitAdBreakFinished(AdBreak argument) {
    AdState oldState = state;
    AdState newState = AdState.NONE;
    // Emits nothing when already NONE, so repeated calls produce a single break-finished event.
    if (oldState == newState) {
      return;
    }
    state = newState;
    EventEmitter runningEmitter = takeIfRunning(this.eventEmitter);
    if (runningEmitter != null) {
      runningEmitter.emit(new AdBreakFinishedEvent(argument));
    }
  }

  public final synchronized void emitAdFinished(ScheduledAdItem itemBasis) {
    // Only an ad that is running can finish. For example, after emitAdSkipped the state is
    // AD_BREAK and this returns silently.
    if (state != AdState.AD) {
      return;
    }
    state = AdState.AD_BREAK;
    EventEmitter runningEmitter = takeIfRunning(this.eventEmitter);
    if (runningEmitter != null) {
      runningEmitter.emit(
          new AdFinishedEvent(itemBasis != null ? itemBasis.getAd() : null));
    }
  }

  public final synchronized boolean tryEmitQuartile(AdQuartile quartile) {
    Intrinsics.checkNotNullParameter(quartile, "quartile");
    if (nestedAdDepth == 0) {
      return false;
    }
    emitAdQuartile(quartile);
    return true;
  }

  public final synchronized void emitAdQuartile(AdQuartile quartile) {
    Intrinsics.checkNotNullParameter(quartile, "quartile");
    // Quartiles are dropped unless an ad is running.
    if (state != AdState.AD) {
      return;
    }
    EventEmitter runningEmitter = takeIfRunning(this.eventEmitter);
    if (runningEmitter != null) {
      runningEmitter.emit(new AdQuartileEvent(quartile));
    }
  }

  private final void startAd(double contentPosition, double deltaSec, ScheduledAdItem itemBasis) {
    // Only the first ad of a break emits break-started. The nested call re-enters this instance's
    // monitor, which Java allows.
    if (state == AdState.NONE) {
      emitAdBreakStarted(itemBasis == null ? null : itemBasis.getAdBreak());
    }
    // The state becomes AD even when itemBasis is null, but then no ad-started event is emitted.
    state = AdState.AD;
    if (itemBasis == null) {
      return;
    }
    TimeService runningTimeService = takeIfRunning(this.timeService);
    // Holds the item's offset resolved against the content duration, not the duration itself. If
    // the time service is not running, the offset is resolved against 0.0.
    double contentDuration = itemBasis.getTimeOffset(runningTimeService == null ? 0.0 : runningTimeService.getDuration());
    AdItem adItem = itemBasis.getAdItem();
    Intrinsics.checkNotNullExpressionValue(adItem, "scheduledAdItem.adItem");
    String position = adItem.getPosition();
    EventEmitter runningEmitter = takeIfRunning(this.eventEmitter);
    if (runningEmitter != null) {
      AdSourceType adSourceType = AdSourceType.IMA;
      AdStartedEvent event = new AdStartedEvent(adSourceType, null, 0,
          contentPosition, contentDuration, position, deltaSec,
          itemBasis.getAd());
      runningEmitter.emit(event);
    }
  }

  public AdEventSender(EventEmitter eventEmitter, TimeService timeService) {
    Intrinsics.checkNotNullParameter(eventEmitter, "eventEmitter");
    Intrinsics.checkNotNullParameter(timeService, "timeService");
    this.eventEmitter = eventEmitter;
    this.timeService = timeService;
  }

  private enum AdState {
    NONE,
    AD_BREAK,
    AD
  }

}
