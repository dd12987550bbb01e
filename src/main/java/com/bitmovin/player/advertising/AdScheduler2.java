/*
 * Keeps scheduled ad items in a list sorted with a DurationTracker comparator and advances them on
 * player events. The time-changed, play and first-frame handlers read the media time and duration,
 * re-sort the list when the duration has changed, ask the loader to load items whose preload time
 * has come, then hand each reached item to the ad player and drop it from the list, while the
 * playback-finished handler loads and plays at the end of the media. A shared state listener
 * removes items whose load ends in ERROR, and release unregisters the handlers and empties the
 * list.
 */
package com.bitmovin.player.advertising;

import com.bitmovin.player.api.event.data.AdScheduledEvent;
import com.bitmovin.player.api.event.data.PlayEvent;
import com.bitmovin.player.api.event.data.PlaybackFinishedEvent;
import com.bitmovin.player.api.event.data.RenderFirstFrameEvent;
import com.bitmovin.player.api.event.data.TimeChangedEvent;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.service.time.TimeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Schedules ad items, starts loading them up to 10 seconds before their trigger time and hands them
 * to the ad player once the trigger time is reached.
 */
public final class AdScheduler2 implements AdScheduler
{
    /**
     * Delivers the four player events this scheduler subscribes to and receives an
     * AdScheduledEvent for each newly scheduled item.
     */
    private final EventEmitter eventEmitter;
    private final TimeService timeService;
    /**
     * Consulted only by the first-frame handler, which plays due items only while this reports
     * playing.
     */
    private final RemotePlayer playbackService;
    private final AdLoader adLoader;
    private final AdPlayer adPlayer;
    /**
     * Wrapped by Collections.synchronizedList; the handlers walk it with plain iterators and
     * delete through them, while clearScheduledAds holds the list's own lock for its loop and
     * clear.
     */
    private final List<ScheduledAdItem> scheduledAdItems;
    /**
     * Serves both as the list's comparator and as the store of the last duration seen; it starts
     * with the time service's duration at construction and changes only through updateDuration.
     */
    private final DurationTracker durationTracker;
    /**
     * One shared instance is added on scheduling and removed on play, failure and clearing, so
     * every removeListener call finds it by this same reference.
     */
    private final AdRequestHandler itemListener;

    /**
     * Counts scheduleAd calls since construction and is never decreased, even by
     * clearScheduledAds, so the third item scheduled emits 3 even if the first two already played.
     */
    private int scheduledCount;

    public AdScheduler2(EventEmitter eventEmitter,

                        TimeService timeService, RemotePlayer playbackService, AdLoader adLoader,
                            AdPlayer adPlayer)
    {

        // Each dependency must be non-null; the check throws before any field is set or listener
        // registered.
        Intrinsics.checkNotNullParameter(eventEmitter, "eventEmitter");
        Intrinsics.checkNotNullParameter(timeService, "timeService");
        Intrinsics.checkNotNullParameter(playbackService, "playbackService");
        Intrinsics.checkNotNullParameter(adLoader, "adLoader");
        Intrinsics.checkNotNullParameter(adPlayer, "adPlayer");

        this.eventEmitter = eventEmitter;
        this.timeService = timeService;
        this.playbackService = playbackService;
        this.adLoader = adLoader;
        this.adPlayer = adPlayer;
        this.scheduledAdItems = Collections.synchronizedList(new ArrayList<ScheduledAdItem>());
        this.durationTracker = new DurationTracker(timeService.getDuration());

        // Items that failed to load are dropped from the schedule
        this.itemListener = new AdRequestHandler()
        {
            @Override
            public void handle(final ScheduledAdItem scheduledAdItem, final AdLoadState state)
            {
                if (state == AdLoadState.ERROR) {
                    removeAdItem(scheduledAdItem);
                }
            }
        };

        // Kotlin function reference bound to this scheduler: invoke casts the untyped argument to
        // the event type and routes it through the public static dispatch method to the private
        // handler.
        final class TimeChangedHandler extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
            public final void handleEvent(TimeChangedEvent event) {
                Intrinsics.checkNotNullParameter(event, "p1");

                AdScheduler2.dispatchTimeChanged((AdScheduler2) this.receiver, event);
            }

            @Override
            public Object invoke(Object event) {
                this.handleEvent((TimeChangedEvent)event);
                return kotlin.Unit.INSTANCE;
            }

            TimeChangedHandler(AdScheduler2 scheduler) {
                super(1, scheduler, AdScheduler2.class, "onTimeChanged", "onTimeChanged(Lcom/bitmovin/player/api/event/data/TimeChangedEvent;)V", 0);
            }
        }
        TimeChangedHandler timeChangedHandler = new TimeChangedHandler(this);
        // From here the emitter holds a reference to this scheduler until release removes the
        // handler.
        eventEmitter.addTypedListener(Reflection.getOrCreateKotlinClass(TimeChangedEvent.class), timeChangedHandler);


        final class PlaybackFinishedHandler extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
            public final void handleEvent(PlaybackFinishedEvent event)
            {
                Intrinsics.checkNotNullParameter(event, "p1");

                AdScheduler2.dispatchPlaybackFinished((AdScheduler2) this.receiver, event);
            }

            @Override
            public Object invoke(Object event) {
                this.handleEvent((PlaybackFinishedEvent)event);
                return kotlin.Unit.INSTANCE;
            }

            PlaybackFinishedHandler(AdScheduler2 scheduler) {
                super(1, scheduler, AdScheduler2.class, "onPlaybackFinished", "onPlaybackFinished(Lcom/bitmovin/player/api/event/data/PlaybackFinishedEvent;)V", 0);
            }
        }
        PlaybackFinishedHandler playbackFinishedHandler = new PlaybackFinishedHandler(this);
        eventEmitter.addTypedListener(Reflection.getOrCreateKotlinClass(PlaybackFinishedEvent.class), playbackFinishedHandler);


        final class PlayHandler extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
            public final void handleEvent(PlayEvent event)
            {
                Intrinsics.checkNotNullParameter(event, "p1");

                AdScheduler2.dispatchPlay((AdScheduler2) this.receiver, event);
            }

            @Override
            public Object invoke(Object event) {
                this.handleEvent((PlayEvent)event);
                return kotlin.Unit.INSTANCE;
            }

            PlayHandler(AdScheduler2 scheduler) {
                super(1, scheduler, AdScheduler2.class, "onPlay", "onPlay(Lcom/bitmovin/player/api/event/data/PlayEvent;)V", 0);
            }
        }
        PlayHandler playHandler = new PlayHandler(this);
        eventEmitter.addTypedListener(Reflection.getOrCreateKotlinClass(PlayEvent.class), playHandler);


        final class RenderFirstFrameHandler extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
            public final void handleEvent(RenderFirstFrameEvent event)
            {
                Intrinsics.checkNotNullParameter(event, "p1");

                AdScheduler2.dispatchRenderFirstFrame((AdScheduler2) this.receiver, event);
            }

            @Override
            public Object invoke(Object event) {
                this.handleEvent((RenderFirstFrameEvent)event);
                return kotlin.Unit.INSTANCE;
            }

            RenderFirstFrameHandler(AdScheduler2 scheduler) {
                super(1, scheduler, AdScheduler2.class, "onRenderFirstFrame", "onRenderFirstFrame(Lcom/bitmovin/player/api/event/data/RenderFirstFrameEvent;)V", 0);
            }
        }
        RenderFirstFrameHandler renderFirstFrameHandler = new RenderFirstFrameHandler(this);
        eventEmitter.addTypedListener(Reflection.getOrCreateKotlinClass(RenderFirstFrameEvent.class), renderFirstFrameHandler);


    }

    /**
     * Static bridge used by the play handler's reference class; the other three dispatch methods
     * below do the same for their events.
     */
    public static final void dispatchPlay(AdScheduler2 scheduler, PlayEvent event) {
        scheduler.onPlay(event);
    }

    /**
     * Stores the new duration in the tracker first, so the re-sort that follows runs with the
     * tracker already updated.
     */
    private final void updateDuration(double duration) {
        this.durationTracker.setDuration(duration);
        Collections.sort(this.scheduledAdItems, this.durationTracker);
    }

    /**
     * Reached only from the item listener on ERROR; the listener is detached first, then the item
     * leaves the list by equals, with no effect if it is already gone.
     */
    private final void removeAdItem(ScheduledAdItem scheduledAdItem)
    {
        scheduledAdItem.removeListener(this.itemListener);
        scheduledAdItems.remove(scheduledAdItem);
    }

    @Override
    public void release()
    {
        EventEmitter playerEmitter = this.eventEmitter;

        // Fresh instances, not the ones registered in the constructor: removal relies on Kotlin
        // function references comparing equal by bound receiver, owner, name and signature, so the
        // strings passed to super here must match the constructor's exactly.
        final class TimeChangedHandler extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
            public final void handleEvent(TimeChangedEvent event) {
                Intrinsics.checkNotNullParameter(event, "p1");

                AdScheduler2.dispatchTimeChanged((AdScheduler2) this.receiver, event);
            }

            @Override
            public Object invoke(Object event) {
                this.handleEvent((TimeChangedEvent)event);
                return kotlin.Unit.INSTANCE;
            }

            TimeChangedHandler(AdScheduler2 scheduler) {
                super(1, scheduler, AdScheduler2.class, "onTimeChanged", "onTimeChanged(Lcom/bitmovin/player/api/event/data/TimeChangedEvent;)V", 0);
            }
        }
        playerEmitter.removeEventListener(new TimeChangedHandler(this));


        final class PlaybackFinishedHandler extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
            public final void handleEvent(PlaybackFinishedEvent event)
            {
                Intrinsics.checkNotNullParameter(event, "p1");

                AdScheduler2.dispatchPlaybackFinished((AdScheduler2) this.receiver, event);
            }

            @Override
            public Object invoke(Object event) {
                this.handleEvent((PlaybackFinishedEvent)event);
                return kotlin.Unit.INSTANCE;
            }

            PlaybackFinishedHandler(AdScheduler2 scheduler) {
                super(1, scheduler, AdScheduler2.class, "onPlaybackFinished", "onPlaybackFinished(Lcom/bitmovin/player/api/event/data/PlaybackFinishedEvent;)V", 0);
            }
        }
        playerEmitter.removeEventListener(new PlaybackFinishedHandler(this));


        final class PlayHandler extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
            public final void handleEvent(PlayEvent event)
            {
                Intrinsics.checkNotNullParameter(event, "p1");

                AdScheduler2.dispatchPlay((AdScheduler2) this.receiver, event);
            }

            @Override
            public Object invoke(Object event) {
                this.handleEvent((PlayEvent)event);
                return kotlin.Unit.INSTANCE;
            }

            PlayHandler(AdScheduler2 scheduler) {
                super(1, scheduler, AdScheduler2.class, "onPlay", "onPlay(Lcom/bitmovin/player/api/event/data/PlayEvent;)V", 0);
            }
        }
        playerEmitter.removeEventListener(new PlayHandler(this));


        final class RenderFirstFrameHandler extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
            public final void handleEvent(RenderFirstFrameEvent event)
            {
                Intrinsics.checkNotNullParameter(event, "p1");

                AdScheduler2.dispatchRenderFirstFrame((AdScheduler2) this.receiver, event);
            }

            @Override
            public Object invoke(Object event) {
                this.handleEvent((RenderFirstFrameEvent)event);
                return kotlin.Unit.INSTANCE;
            }

            RenderFirstFrameHandler(AdScheduler2 scheduler) {
                super(1, scheduler, AdScheduler2.class, "onRenderFirstFrame", "onRenderFirstFrame(Lcom/bitmovin/player/api/event/data/RenderFirstFrameEvent;)V", 0);
            }
        }
        playerEmitter.removeEventListener(new RenderFirstFrameHandler(this));
        clearScheduledAds();
    }

    public static final void dispatchPlaybackFinished(AdScheduler2 scheduler, PlaybackFinishedEvent event) {
        scheduler.onPlaybackFinished(event);
    }

    public static final void dispatchRenderFirstFrame(AdScheduler2 scheduler, RenderFirstFrameEvent event) {
        scheduler.onRenderFirstFrame(event);
    }

    /**
     * Walks the sorted list and takes out every due item in one pass, so two items sharing a
     * trigger time both go to the ad player in the same call, in list order.
     */
    private final void playDueItems(final double time, final double duration)
    {
        final Iterator<ScheduledAdItem> iterator = scheduledAdItems.iterator();
        while (iterator.hasNext()) {
            final ScheduledAdItem scheduledAdItem = iterator.next();
            // Null entries are skipped rather than removed, so they remain in the list.
            if (scheduledAdItem == null) {
                continue;
            }
            if (!AdTimeChecks.isDue(scheduledAdItem, time, duration)) {
                continue;
            }
            // Detaching first means a later ERROR state on an item already handed to the ad player
            // does not reach removeAdItem; removal goes through the iterator because removing from
            // the list directly during this walk would throw ConcurrentModificationException.
            scheduledAdItem.removeListener(this.itemListener);
            iterator.remove();
            this.adPlayer.play(scheduledAdItem);
        }
    }

    public static final void dispatchTimeChanged(AdScheduler2 scheduler, TimeChangedEvent event) {
        scheduler.onTimeChanged(event);
    }

    /**
     * The listener is attached before insertion, then the whole list is re-sorted so iteration
     * stays in comparator order; the count is bumped before emitting so the event carries the new
     * total. Scheduling the same item twice puts it in the list twice and counts twice.
     */
    private final void scheduleAdItem(ScheduledAdItem scheduledAdItem)
    {
        scheduledAdItem.addListener(this.itemListener);
        scheduledAdItems.add(scheduledAdItem);
        Collections.sort(this.scheduledAdItems, this.durationTracker);
        this.scheduledCount++;
        eventEmitter.emit(new AdScheduledEvent(scheduledCount));
    }

    /**
     * Unlike play and time-changed, takes the time from the time service and has no zero-duration
     * guard; loading happens even when paused, but due items are played only while the remote
     * player reports playing.
     */
    private final void onRenderFirstFrame(final RenderFirstFrameEvent event)
    {
        final double currentTime = timeService.getCurrentTime();
        final double duration = timeService.getDuration();
        updateDurationIfChanged(duration);
        loadPendingItems(currentTime, duration);
        if (playbackService.isPlaying()) {
            playDueItems(currentTime, duration);
        }
    }

    /**
     * A null item throws from the check; otherwise scheduling emits an AdScheduledEvent at once.
     */
    @Override
    public void scheduleAd(final ScheduledAdItem scheduledAdItem)
    {
        Intrinsics.checkNotNullParameter(scheduledAdItem, "scheduledAdItem");

        scheduleAdItem(scheduledAdItem);
    }

    /**
     * Returns before anything else when the duration is 0, so nothing loads or plays until a
     * duration is known; the media time comes from the event itself.
     */
    private final void onPlay(final PlayEvent event)
    {
        double time = event.getTime();
        double duration = this.timeService.getDuration();
        if (duration == 0.0D) {
            return;
        }
        this.updateDurationIfChanged(duration);
        this.loadPendingItems(time, duration);
        this.playDueItems(time, duration);
    }

    /**
     * Uses the duration as the media time, so every item whose trigger time is at or below the end
     * qualifies: with duration 600, an item triggering at 600 is loaded and then played here. No
     * re-sort and no zero check happen on this path.
     */
    private final void onPlaybackFinished(PlaybackFinishedEvent event)
    {
        double duration = this.timeService.getDuration();
        this.loadPendingItems(duration, duration);
        this.playDueItems(duration, duration);
    }

    /**
     * Runs on every time update with the same guard and order as onPlay: re-sort if needed, load,
     * then play.
     */
    private final void onTimeChanged(TimeChangedEvent event)
    {
        final double time = event.getTime();
        final double duration = timeService.getDuration();
        if (duration == 0.0D) {
            return;
        }
        this.updateDurationIfChanged(duration);
        this.loadPendingItems(time, duration);
        this.playDueItems(time, duration);
    }

    /**
     * Detaches the item listener from each item and empties the list; scheduledCount keeps its value
     */
    public final void clearScheduledAds()
    {
        synchronized (scheduledAdItems) {
            for (ScheduledAdItem scheduledAdItem : scheduledAdItems) {
                scheduledAdItem.removeListener(this.itemListener);
            }
            scheduledAdItems.clear();
        }
    }

    /**
     * Exact double comparison: any difference, however small, triggers a full re-sort, and an
     * equal value skips it.
     */
    private final void updateDurationIfChanged(double duration)
    {
        // A changed duration moves trigger times, so the list is reordered
        if (duration != durationTracker.getDuration()) {
            this.updateDuration(duration);
        }
    }


    /**
     * Only items still NOT_LOADED are passed to the loader, so once the loader moves an item's
     * state on, later passes skip it; nothing is removed here. Called before playDueItems, so an
     * item already past its trigger gets its load request in the same pass that plays it.
     */
    private final void loadPendingItems(double time, double duration)
    {
        Iterator<ScheduledAdItem> iterator = this.scheduledAdItems.iterator();

        while (iterator.hasNext()) {
            ScheduledAdItem scheduledAdItem = iterator.next();
            Intrinsics.checkNotNullExpressionValue(scheduledAdItem, "scheduledAdItem");
            if (scheduledAdItem.getState() == AdLoadState.NOT_LOADED
                    && AdTimeChecks.isPreloadDue(scheduledAdItem, time, duration)) {
                this.adLoader.load(scheduledAdItem);
            }
        }
    }
}
