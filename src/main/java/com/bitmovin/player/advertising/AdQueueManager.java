/*
 * Plays queued ad items one at a time against the content player. Items arrive through
 * enqueueAdItem or AD_BREAK_READY and wait in adQueue. playNextAd makes the head item current,
 * pauses content through the main-thread handler, and then either starts its AdsManager at once or
 * checks its cue points against the content time. Ad SDK events, attached once per item, drive the
 * break, ad and quartile events sent through eventSender. CONTENT_RESUME_REQUESTED clears the
 * current item, moves on, and resumes content once isAd is false. Content play and
 * playback-finished events also call playNextAd, and release unregisters them and destroys every
 * AdsManager still held.
 */
package com.bitmovin.player.advertising;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bitmovin.player.api.event.data.PlayEvent;
import com.bitmovin.player.api.event.data.PlaybackFinishedEvent;
import com.bitmovin.player.config.advertising.AdItem;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.lifecycle.StartableKt;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.model.advertising.Ad;
import com.bitmovin.player.model.advertising.AdBreak;
import com.bitmovin.player.model.advertising.AdConfiguration;
import com.bitmovin.player.model.advertising.AdQuartile;
import com.bitmovin.player.util.helpers.Util;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Reflection;

public final class AdQueueManager implements AdPlayer {
    private final EventEmitter eventEmitter;
    private final TimeService timeService;
    private final RemotePlayer playbackService;
    /**
     * Bound to the main looper; content pause and play, and AdsManager starts, all go through it.
     */
    private final Handler handler;
    private final AdEventSender eventSender;
    /**
     * Holds items waiting to play; only playNextAd takes from it, and only while no item is
     * current.
     */
    private final LinkedBlockingQueue<ScheduledAdItem> adQueue;

    /**
     * The item being loaded or played. While it is non-null, playNextAd returns early, so it must
     * be cleared before the next item can start.
     */
    @Nullable
    private ScheduledAdItem currentAdItem;

    /**
     * Told in startAdsManager just before an AdsManager is started; stays null until setCallback
     * is called.
     */
    @Nullable
    private AdStateListener callback;

    /**
     * True after STARTED or RESUMED and false after PAUSED; toggleAdPlayback reads it to decide
     * whether a tap pauses or resumes the ad.
     */
    private boolean paused;
    /**
     * Set by the playback-finished event and reset by the next play event; while it is true,
     * notifyPlaybackResumed does not restart content.
     */
    private boolean playbackFinished;

    // Set when content was paused for an ad; cleared when content resumes
    private boolean contentPauseRequested;

    // Set while an ad break is requested and not yet ready
    private boolean adBreakPending;

    // Items that already have ad listeners, so each item gets them only once
    private final Set<ScheduledAdItem> itemsWithListeners =
            Collections.newSetFromMap(new WeakHashMap<ScheduledAdItem, Boolean>());

    /**
     * Waits for a queued item to finish loading. It is attached only in playNextAd's LOADING case
     * and removes itself on LOADED or ERROR; other states leave it attached.
     */
    private final AdRequestHandler adItemListener = new AdRequestHandler() {
        @Override
        public void handle(@NonNull ScheduledAdItem adItem, @NonNull AdLoadState adItemStatus) {
            if (adItemStatus == AdLoadState.LOADED) {
                adItem.removeLoadHandler(this);
                // Listeners are attached only once the item has loaded. Items that were already
                // loaded when queued or when they become current get them in enqueueAdItem or
                // playNextAd.
                addAdListenersFor(adItem);
                playCurrentAd();

                // Content resumes only when nothing is pending, current or queued.
                if (!isAd()) {
                    notifyPlaybackResumed();
                }
            } else if (adItemStatus == AdLoadState.ERROR) {
                adItem.removeLoadHandler(this);
                // Clearing the failed item unblocks playNextAd, so the next queued item gets its
                // turn.
                currentAdItem = null;
                playNextAd();

                if (!isAd()) {
                    notifyPlaybackResumed();
                }
            }
        }
    };

    public AdQueueManager(@NonNull EventEmitter eventEmitter,
                          @NonNull TimeService timeService,
                          @NonNull RemotePlayer playbackService,
                          @NonNull AdEventSender eventSender) {
        this.eventEmitter = eventEmitter;
        this.timeService = timeService;
        this.playbackService = playbackService;
        this.eventSender = eventSender;
        this.handler = new Handler(Looper.getMainLooper());
        this.adQueue = new LinkedBlockingQueue<>();
        // Registration happens in the constructor, so every instance stays subscribed to the
        // emitter until release.
        registerPlaybackEvents();
    }

    // Function references compare equal by receiver, name and signature,
    // so fresh instances remove the listeners that were added before
    private static final class OnPlayReference extends FunctionReferenceImpl implements Function1 {
        OnPlayReference(AdQueueManager manager) {
            super(1, manager, AdQueueManager.class, "onPlay", "onPlay(Lcom/bitmovin/player/api/event/data/PlayEvent;)V", 0);
        }

        @Override
        public Unit invoke(Object event) {
            ((AdQueueManager) receiver).onPlay((PlayEvent) event);
            return Unit.INSTANCE;
        }
    }

    private static final class OnPlaybackFinishedReference extends FunctionReferenceImpl
            implements Function1 {
        OnPlaybackFinishedReference(AdQueueManager manager) {
            super(1, manager, AdQueueManager.class, "onPlaybackFinished",
                    "onPlaybackFinished(Lcom/bitmovin/player/api/event/data/PlaybackFinishedEvent;)V", 0);
        }

        @Override
        public Unit invoke(Object event) {
            ((AdQueueManager) receiver).onPlaybackFinished((PlaybackFinishedEvent) event);
            return Unit.INSTANCE;
        }
    }

    private void registerPlaybackEvents() {
        eventEmitter.addEventListener(Reflection.getOrCreateKotlinClass(PlayEvent.class), new OnPlayReference(this));
        eventEmitter.addEventListener(Reflection.getOrCreateKotlinClass(PlaybackFinishedEvent.class),
                new OnPlaybackFinishedReference(this));
    }

    private void checkAdCuePoints(@NonNull ScheduledAdItem adItem) {
        if (adItem.isPreloaded()) {
            // Preloaded items start as soon as they are loaded
            adItem.markAsStarted();
            startAdsManager(adItem);
        } else {
            // Both values stay 0 when the time service is not running, so only cue points at 0, or
            // negative ones mapped to 0, can match then.
            double adTime = 0;
            double totalTime = 0;

            TimeService timeSource = StartableKt.takeIfRunning(timeService);
            if (timeSource != null) {
                adTime = timeSource.getCurrentTime();
            }

            timeSource = StartableKt.takeIfRunning(timeService);
            if (timeSource != null) {
                totalTime = timeSource.getDuration();
            }

            AdsManager manager = adItem.getAdsManager();

            if (manager != null) {
                List<Float> adCuePoints = manager.getAdCuePoints();
                if (adCuePoints != null) {
                    // Cue points are checked in list order, and the first one at or before the
                    // current time wins. Example: cue points [0, 30, -1] at time 45 with duration
                    // 120: 0 ≤ 45 matches first, so the break plays.
                    for (float adCuePoint : adCuePoints) {
                        // A negative cue point is treated as the content duration, so it matches
                        // only once the time reaches the end.
                        if (adCuePoint < 0) {
                            adCuePoint = (float) totalTime;
                        }

                        if (adCuePoint <= adTime) {
                            // The break counts as pending only if it has not played yet;
                            // AD_BREAK_READY later clears the flag and requeues the item.
                            adBreakPending = !adItem.isAdBreakPlayed();
                            adItem.playAdBreak();
                            // The item leaves the current slot while its break is requested, so
                            // isAd relies on adBreakPending meanwhile.
                            currentAdItem = null;
                            return;
                        }
                    }
                }
            }

            // No cue point is due yet, so the item is dropped from the current slot and the next
            // queued item is tried.
            currentAdItem = null;
            playNextAd();
        }
    }

    private void notifyPlaybackResumed() {
        if (playbackFinished) {
            return;
        }

        // Play is posted rather than called, so it runs later on the main thread, and only if the
        // remote player is running.
        RemotePlayer remotePlayer = StartableKt.takeIfRunning(playbackService);
        if (remotePlayer != null) {
            handler.post(new FunctionRunnable(new PlayAction(remotePlayer)));
        }
    }

    private void playNextAd() {
        if (currentAdItem != null || adQueue.peek() == null) {
            return;
        }

        ScheduledAdItem adItem = adQueue.poll();
        if (adItem == null) {
            return;
        }

        currentAdItem = adItem;

        AdLoadState loadState = adItem.getLoadState();

        if (loadState != null) {
            switch (loadState) {
                case LOADED:
                    // Content is paused here only for items that start immediately or were
                    // preloaded; cue-point items leave content playing.
                    if (adItem.isStartImmediately() || adItem.isPreloaded()) {
                        scheduleStartAd(); // Pause player
                    }

                    addAdListenersFor(adItem);
                    playCurrentAd();
                    return;
                case LOADING:
                    // The item stays current while it loads, so further playNextAd calls return
                    // early until adItemListener sees LOADED or ERROR.
                    adItem.addLoadHandler(adItemListener);
                    scheduleStartAd();
                    return;
                case ERROR:
                    // Skip errored ad items
                    currentAdItem = null;
                    playNextAd();
                    return;
                case NOT_LOADED:
                    // The item stays current with no load handler attached, so nothing here
                    // advances the queue.
                    return;
                default:
                    break;
            }
        }

        // Reached for a null load state or an unlisted value; the item stays current.
        AdManagerUtils.getLogger().warn("playNextAd: The ad's current status is not explicitly handled: " + adItem.getLoadState());
    }

    private void unregisterPlaybackEvents() {
        eventEmitter.removeEventListener(new OnPlayReference(this));
        eventEmitter.removeEventListener(new OnPlaybackFinishedReference(this));
    }

    private void playCurrentAd() {
        ScheduledAdItem currentItem = currentAdItem;
        if (currentItem == null) {
            return;
        }

        if (currentItem.isStartImmediately()) {
            startAdsManagerNow(currentItem);
        } else {
            checkAdCuePoints(currentItem);
        }
    }

    public void resumeAfterAd() {
        onContentResumeRequested();
    }

    public void markContentPauseRequested() {
        contentPauseRequested = true;
    }

    @Override
    public boolean isAd() {
        return adBreakPending || currentAdItem != null || !adQueue.isEmpty();
    }

    @Override
    public void pause() {
        // Forwards to the current item's AdsManager; with no current item or no manager it does
        // nothing.
        ScheduledAdItem currentItem = currentAdItem;
        if (currentItem == null) {
            return;
        }

        AdsManager manager = currentItem.getAdsManager();

        if (manager != null) {
            manager.pause();
        }
    }

    @Override
    public void play() {
        // Counterpart of pause: resumes the current AdsManager, and does nothing without one.
        ScheduledAdItem currentItem = currentAdItem;
        if (currentItem == null) {
            return;
        }
        AdsManager manager = currentItem.getAdsManager();

        if (manager != null) {
            manager.resume();
        }
    }

    @Override
    public void release() {
        unregisterPlaybackEvents();

        ScheduledAdItem currentItem = currentAdItem;
        if (currentItem != null) {
            AdManagerUtils.destroyAdItem(currentItem);
        }

        currentAdItem = null;

        // Every queued item is polled and destroyed, leaving the queue empty; isAd then reports
        // false unless adBreakPending is still set.
        while (adQueue.peek() != null) {
            ScheduledAdItem adItem = adQueue.poll();

            if (adItem == null) {
                continue;
            }

            AdManagerUtils.destroyAdItem(adItem);
        }
    }

    private void addAdListenersFor(@NonNull ScheduledAdItem adItem) {
        // Set.add returns false for an item seen before, so the calls from enqueueAdItem,
        // adItemListener and playNextAd attach listeners only once. The backing WeakHashMap holds
        // its keys weakly.
        if (!itemsWithListeners.add(adItem)) {
            return;
        }
        // Each lambda captures its own item, so SDK events are handled against the item that
        // raised them, not against currentAdItem.
        adItem.addAdErrorListener(adErrorEvent -> handleAdError(adItem, adErrorEvent));
        adItem.addAdEventListener(adEvent -> handleAdEvent(adItem, adEvent));
    }

    private void notifyContentPause() {
        AdBreak adBreak;

        if (currentAdItem != null) {
            adBreak = currentAdItem.getAdBreak();
        } else {
            adBreak = null;
        }

        // A null break is sent when no item is current.
        eventSender.emitAdBreakStarted(adBreak);
    }

    private void startAdsManager(ScheduledAdItem adItem) {
        AdsManager manager = adItem.getAdsManager();
        if (manager == null) {
            return;
        }

        // The callback is told synchronously, before the start is handed to the main thread.
        AdStateListener listener = callback;
        if (listener != null) {
            listener.onAdItemStarting(adItem);
        }

        Util.runOnMainThread(handler, new FunctionRunnable(new StartAdsAction(adItem.getAdsManager())));
    }

    private void startAdsManagerNow(@NonNull ScheduledAdItem adItem) {
        startAdsManager(adItem);
    }

    private void onPlay(PlayEvent playEvent) {
        playbackFinished = false;
        playNextAd();
    }

    private void onContentResumeRequested() {
        RemotePlayer remotePlayer;

        TimeService timeSource = StartableKt.takeIfRunning(timeService);
        if (timeSource != null) {
            remotePlayer = StartableKt.takeIfRunning(playbackService);

            if (remotePlayer != null && currentAdItem != null) {
                // Synchronization runs only when the time service and the remote player are both
                // running and an item is current.
                AdPlaybackSynchronizer.synchronize(currentAdItem, timeSource, remotePlayer);
            }
        }

        // Break finished is sent only after a matching content pause, so a resume without a pause
        // emits nothing.
        if (contentPauseRequested) {
            contentPauseRequested = false;
            eventSender.emitAdBreakFinished(currentAdItem != null ? currentAdItem.getAdBreak() : null);
        }

        // The break is detached from the item before the item leaves the current slot.
        if (currentAdItem != null) {
            currentAdItem.setAdBreak(null);
        }

        currentAdItem = null;

        playNextAd();

        if (!isAd()) {
            notifyPlaybackResumed();
        }
    }

    private void toggleAdPlayback(@NonNull ScheduledAdItem adItem) {
        AdsManager manager = adItem.getAdsManager();

        // A true flag means the ad is running (set by STARTED and RESUMED), so a tap pauses it;
        // otherwise the tap resumes it. The flag flips either way, even when there is no manager.
        if (paused) {
            if (manager != null) {
                manager.pause();
            }
        } else {
            if (manager != null) {
                manager.resume();
            }
        }

        paused = !paused;
    }

    private void onPlaybackFinished(PlaybackFinishedEvent event) {
        playbackFinished = true;

        playNextAd();
    }

    private void handleAdError(@NonNull ScheduledAdItem adItem, @NonNull AdErrorEvent adErrorEvent) {
        // Maps the SDK error to a player event that carries the item's config, the numeric error
        // code, the message and the break.
        com.bitmovin.player.api.event.data.AdErrorEvent playerAdErrorEvent =
                createAdErrorEvent(adItem.getAdItem(), adErrorEvent.getError(), adItem.getAdBreak());
        eventSender.emitAdError(playerAdErrorEvent);
    }

    private void handleAdEvent(@NonNull ScheduledAdItem adItem, @NonNull AdEvent adEvent) {
        AdEvent.AdEventType type = adEvent.getType();
        if (type == null) {
            return;
        }

        switch (type) {
            case CONTENT_PAUSE_REQUESTED:
                notifyContentPause();
                contentPauseRequested = true;
                break;
            case CONTENT_RESUME_REQUESTED:
                onContentResumeRequested();
                break;
            case AD_BREAK_READY:
                // The break is ready, so the item goes back into the queue and playNextAd can take
                // it again.
                adBreakPending = false;
                // Uses addToQueue rather than enqueueAdItem, because the item already has
                // listeners.
                addToQueue(adItem);
                playNextAd();
                break;
            case AD_BREAK_FETCH_ERROR:
                adBreakPending = false;
                onContentResumeRequested();
                break;
            case STARTED:
                paused = true;

                com.google.ads.interactivemedia.v3.api.Ad imaAd = adEvent.getAd();
                updateCurrentAd(adEvent);
                // The ad's duration and skip offset are passed along with the item that
                // updateCurrentAd has just filled in.
                eventSender.resumeOrStartAd(imaAd.getDuration(), imaAd.getSkipTimeOffset(), currentAdItem);
                break;
            case COMPLETED:
                // The ad is cleared after it finishes or is skipped, so a later CLICKED or skip
                // call sees no ad.
                eventSender.emitAdFinished(currentAdItem);
                if (currentAdItem != null) {
                    currentAdItem.setAd(null);
                }
                break;
            case SKIPPED:
                eventSender.emitAdSkipped(currentAdItem);
                if (currentAdItem != null) {
                    currentAdItem.setAd(null);
                }
                break;
            case CLICKED:
                // The click-through URL is sent only when both an item and its ad exist; otherwise
                // null is sent.
                eventSender.emitAdClicked(currentAdItem != null ? currentAdItem.getAd() != null ? currentAdItem.getAd().getClickThroughUrl() : null : null);
                break;
            case TAPPED:
                toggleAdPlayback(adItem);
                break;
            case RESUMED:
                paused = true;
                break;
            case PAUSED:
                paused = false;
                break;
            case ALL_ADS_COMPLETED:
                // Destroys the AdsManager of the item that raised the event, which may not be
                // currentAdItem.
                AdManagerUtils.destroyAdItem(adItem);
                break;
            case MIDPOINT:
                eventSender.emitAdQuartile(AdQuartile.MIDPOINT);
                break;
            case FIRST_QUARTILE:
                eventSender.emitAdQuartile(AdQuartile.FIRST_QUARTILE);
                break;
            case THIRD_QUARTILE:
                eventSender.emitAdQuartile(AdQuartile.THIRD_QUARTILE);
        }
    }

    private void updateCurrentAd(AdEvent adEvent) {
        // The SDK ad is wrapped with the current item's source item; with no current item the ad
        // is still built, but it is then discarded.
        SourceItem item = currentAdItem != null ? currentAdItem.getSourceItem() : null;
        Ad ad = null;

        if (adEvent.getAd() != null) {
            ad = ImaAdFactory.fromImaAd(adEvent.getAd(), item);
        }

        if (currentAdItem != null) {
            currentAdItem.setAd(ad);
        }
    }

    public void setCallback(@NonNull AdStateListener callback) {
        this.callback = callback;
    }

    private boolean addToQueue(@NonNull ScheduledAdItem adItem) {
        return adQueue.add(adItem);
    }

    @Override
    public void skip() {
        ScheduledAdItem currentItem = currentAdItem;

        if (currentItem == null) {
            return;
        }

        AdsManager manager = currentItem.getAdsManager();

        if (manager == null) {
            return;
        }

        manager.skip();

        // Only a linear ad is cleared; a non-linear ad stays on the item after the skip request.
        if (currentItem.getAd() != null && currentItem.getAd().isLinear()) {
            currentItem.setAd(null);
        }
    }

    @Override
    public void enqueueAdItem(@NonNull ScheduledAdItem adItem) {
        // Errored items never enter the queue; items still loading get their listeners later from
        // adItemListener.
        if (adItem.getLoadState() == AdLoadState.ERROR) {
            return;
        }

        if (adItem.getLoadState() == AdLoadState.LOADED) {
            addAdListenersFor(adItem);
        }

        addToQueue(adItem);
        // The item starts at once if nothing is current; otherwise it waits behind the current
        // item.
        playNextAd();
    }

    private static com.bitmovin.player.api.event.data.AdErrorEvent createAdErrorEvent(AdItem adItem, AdError adError, AdConfiguration adBreak) {
        return new com.bitmovin.player.api.event.data.AdErrorEvent(adItem, adError.getErrorCodeNumber(), adError.getMessage(), adBreak);
    }

    private void scheduleStartAd() {
        RemotePlayer remotePlayer = StartableKt.takeIfRunning(playbackService);
        if (remotePlayer != null) {
            // The content pause is posted to the main thread and skipped when the remote player is
            // not running.
            handler.post(new FunctionRunnable(new PauseAction(remotePlayer)));
        }
    }
}
