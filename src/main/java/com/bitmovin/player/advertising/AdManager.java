/*
 * Manages ads for the player: when a source loads, it builds an ad pipeline from the advertising
 * configuration and schedules the configured ad items, and when the source unloads or the manager
 * stops, it tears the pipeline down. initAds creates one video ad player and shares it among an
 * IMA display container, a waterfall loader and a waterfall player (both keyed by ad source type),
 * and a scheduler that gets the loader and the player. The player field doubles as the readiness
 * flag: isAdsReady needs a running manager and a non-null player, and releaseAds clears the field
 * so the next load rebuilds everything. Listeners registered in start send player events to
 * private handlers, and each handler returns at once when the manager is not running. Queries and
 * controls go to the video ad player or the waterfall ad player, and return 0 or false before the
 * pipeline exists.
 */
package com.bitmovin.player.advertising;

import android.content.Context;
import android.view.ViewGroup;

import com.bitmovin.player.BitmovinPlayer;
import com.bitmovin.player.ImaPlayerAdapter;
import com.bitmovin.player.VideoAdPlayer;
import com.bitmovin.player.api.event.data.AdBreakFinishedEvent;
import com.bitmovin.player.api.event.data.AdBreakStartedEvent;
import com.bitmovin.player.api.event.data.AdErrorEvent;
import com.bitmovin.player.api.event.data.PlaybackFinishedEvent;
import com.bitmovin.player.api.event.data.SourceLoadEvent;
import com.bitmovin.player.api.event.data.SourceUnloadedEvent;
import com.bitmovin.player.config.advertising.AdItem;
import com.bitmovin.player.config.advertising.AdSourceType;
import com.bitmovin.player.config.advertising.AdvertisingConfiguration;
import com.bitmovin.player.config.advertising.CompanionAdContainer;
import com.bitmovin.player.event.PlayerEventEmitter;
import com.bitmovin.player.model.advertising.AdConfiguration;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.util.CastContextHolder;
import com.bitmovin.player.util.TaskExecutor;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Reflection;
import kotlin.collections.MapsKt;

/**
 * Implements AdPlayerController so callers can query and drive ad playback; AbstractStartable
 * supplies the isRunning state that gates every event handler.
 */
public final class AdManager extends AbstractStartable implements AdPlayerController {

    /**
     * Handed to the video ad player created in initAds.
     */
    private final AdPlaybackEventSender adPlaybackEventSender;
    /**
     * True from a SourceLoadEvent until the next SourceUnloadedEvent; scheduleAd drops calls while
     * it is false.
     */
    private boolean adsActive;
    /**
     * Built in initAds only when the IMA SDK factory is available, otherwise null; nulled again by
     * releaseAds and passed to the IMA ad loader when the loaders are created.
     */
    private AdDisplayContainer adDisplayContainer;

    /**
     * Created once in the constructor and attached to the waterfall loader each time initAds runs,
     * so every pipeline reports load failures through the same listener.
     */
    private final AdLoaderListener adEventListener;
    /**
     * The loader, player and scheduler are assigned together in initAds, and the methods below
     * dereference them without null checks only after isAdsReady passes.
     */
    private AdLoader adLoader;
    private AdPlayer adPlayer;
    private AdScheduler adScheduler;

    /**
     * May be set before any pipeline exists; initAds then hands it to the new view container and
     * display container.
     */
    private ViewGroup adViewGroup;
    private AdViewContainer adViewContainer;

    private final Context context;

    private final EventEmitter eventEmitter;
    private final ConfigService configService;
    /**
     * Assigned last in initAds and nulled in releaseAds, so it is non-null only while a pipeline
     * exists; the pass-through getters return defaults when it is null.
     */
    private VideoAdPlayer player;
    /**
     * Factory for the video ad player, the view container and the progressive ad helper.
     */
    private final TaskExecutor playerUtil;

    private final RemotePlayer playbackService;

    private final TimeService timeService;

    public AdManager(Context context, EventEmitter eventEmitter, ConfigService configService, TimeService timeService, RemotePlayer playbackService, AdPlaybackEventSender adPlaybackEventSender) {
        super();
        this.context = context;
        this.eventEmitter = eventEmitter;
        this.configService = configService;
        this.timeService = timeService;
        this.playbackService = playbackService;
        this.adPlaybackEventSender = adPlaybackEventSender;
        this.playerUtil = CastContextHolder.getInstance();
        this.adEventListener = new AdLoaderListener() {
            @Override
            public void onLoadError(ScheduledAdItem scheduledAdItem, int errorCode, String message, AdConfiguration adConfiguration) {
                // A null scheduled item still produces an error event, one that carries no ad
                // item.
                AdManager.this.eventEmitter.emit(new AdErrorEvent(scheduledAdItem == null ? null : scheduledAdItem.getAdItem(), errorCode, message, adConfiguration));
            }
        };
    }

    /**
     * The IMA loader receives whatever adDisplayContainer holds at call time, possibly null, so
     * this must run after initAds has assigned that field.
     */
    private final Map<AdSourceType, AdLoader> createAdLoaders() {
        return MapsKt.mapOf(TuplesKt.to(AdSourceType.PROGRESSIVE, AdLoaderFactory.createProgressiveAdLoader()), TuplesKt.to(AdSourceType.IMA, AdLoaderFactory.createImaAdLoader(this.context, this.eventEmitter, this.configService, this.timeService, this.adDisplayContainer)));
    }

    /**
     * Returns at once if the pipeline already exists. Otherwise it builds the pieces in dependency
     * order: video ad player and view container, then the display container, then the loaders that
     * read it, then the players, then the scheduler that takes loader and player.
     */
    private final void initAds() {
        List<CompanionAdContainer> list;
        if (isAdsReady()) {
            return;
        }
        AdvertisingConfiguration advertising = this.configService.getPlayerConfiguration().getAdvertisingConfiguration();
        if (advertising == null) {
            list = null;
        } else {
            list = advertising.getCompanionAdContainers();
        }
        // One video ad player is shared by the view container, the IMA adapter and both ad players
        // built below.
        VideoAdPlayer videoAdPlayer = this.playerUtil.createAdPlayer(this.context);
        this.adViewContainer = this.playerUtil.createAdViewContainer(this.context, videoAdPlayer, this.adViewGroup);
        ImaSdkFactory imaSdkFactory = AdUtils.getImaSdkFactory();
        AdDisplayContainer adDisplayContainer = null;
        // With no SDK factory the display container stays null, the view group and companion slots
        // are not applied, and the IMA loader receives null.
        AdDisplayContainer createdContainer = imaSdkFactory == null ? null : imaSdkFactory.createAdDisplayContainer();
        if (createdContainer != null) {
            ViewGroup viewGroup = this.adViewGroup;
            if (viewGroup != null) {
                createdContainer.setAdContainer(viewGroup);
            }
            if (list != null) {
                createdContainer.setCompanionSlots(AdUtils.createCompanionSlots(list));
            }
            // IMA drives playback through this adapter around the shared video ad player.
            createdContainer.setPlayer(new ImaPlayerAdapter(videoAdPlayer));
            adDisplayContainer = createdContainer;
        }
        this.adDisplayContainer = adDisplayContainer;
        // Called only after adDisplayContainer is assigned on the line above, since the IMA loader
        // captures that field.
        Map<AdSourceType, AdLoader> adLoaders = createAdLoaders();
        WaterfallAdLoader waterfallAdLoader = new WaterfallAdLoader(adLoaders);
        waterfallAdLoader.setListener(this.adEventListener);
        this.adLoader = waterfallAdLoader;
        this.adPlayer = new WaterfallAdPlayer(createAdPlayers(videoAdPlayer));
        // Takes the waterfall loader and player just built, so it must come after both.
        this.adScheduler = new AdScheduler2(this.eventEmitter, this.timeService, this.playbackService, this.adLoader, this.adPlayer);
        videoAdPlayer.setAdPlaybackEventSender(this.adPlaybackEventSender);
        // Assigning player last keeps isAdsReady false until every other field of the pipeline is
        // set.
        this.player = videoAdPlayer;
    }

    /**
     * A stopped manager counts as not ready even if its pipeline still exists, which is why stop
     * releases before calling super.stop.
     */
    private final boolean isAdsReady() {
        return isRunning() && this.player != null;
    }

    /**
     * Returns without work unless ready, so a second call after unload or stop does nothing.
     * Otherwise it releases loader, scheduler and ad player, destroys the display container and
     * video ad player, detaches the view container from the ad view group, and releases it.
     */
    private final void releaseAds() {
        if (isAdsReady()) {
            this.adLoader.release();
            this.adScheduler.release();
            this.adPlayer.release();
            AdDisplayContainer adDisplayContainer = this.adDisplayContainer;
            if (adDisplayContainer != null) {
                adDisplayContainer.destroy();
            }
            this.adDisplayContainer = null;
            BitmovinPlayer bitmovinPlayer = this.player;
            if (bitmovinPlayer != null) {
                bitmovinPlayer.destroy();
            }
            // With player null, isAdsReady turns false and the next initAds builds a fresh
            // pipeline.
            this.player = null;
            // the second container argument is left to its default value
            this.adViewContainer.moveContainer(this.adViewGroup, null);
            this.adViewContainer.release();
        }
    }

    /**
     * A null configuration, a null schedule and an empty schedule all return before initAds, so no
     * pipeline is built for them. Otherwise each item is wrapped as a ScheduledAdItem and handed
     * to the scheduler in array order; for example, a schedule of two items leads to two schedule
     * calls.
     */
    private final void scheduleConfiguredAds() {
        AdItem[] schedule;
        AdvertisingConfiguration advertisingConfiguration = this.configService.getPlayerConfiguration().getAdvertisingConfiguration();
        if (advertisingConfiguration == null || (schedule = advertisingConfiguration.getSchedule()) == null) {
            return;
        }
        // An empty array is treated like a missing one: length 0 becomes null, and the check below
        // returns.
        if (!(!(schedule.length == 0))) {
            schedule = null;
        }
        if (schedule == null) {
            return;
        }
        // Must run before the loop, which uses adScheduler.
        initAds();
        ArrayList arrayList = new ArrayList(schedule.length);
        int i = 0;
        int length = schedule.length;
        while (i < length) {
            AdItem adItem = schedule[i];
            i++;
            arrayList.add(new ScheduledAdItem(adItem));
        }
        AdScheduler adScheduler = this.adScheduler;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            adScheduler.schedule((ScheduledAdItem) it.next());
        }
    }

    /**
     * Boxes the value so a missing player maps to 0.0; the other pass-through getters below use
     * the same null-to-default pattern.
     */
    @Override
    public double getAudioBufferLength() {
        Double value;
        BitmovinPlayer bitmovinPlayer = this.player;
        if (bitmovinPlayer != null) {
            value = Double.valueOf(bitmovinPlayer.getAudioBufferLength());
        } else {
            value = null;
        }
        if (value == null) {
            return 0.0d;
        }
        return value.doubleValue();
    }

    @Override
    public double getCurrentTime() {
        Double value;
        BitmovinPlayer bitmovinPlayer = this.player;
        if (bitmovinPlayer != null) {
            value = Double.valueOf(bitmovinPlayer.getCurrentTime());
        } else {
            value = null;
        }
        if (value == null) {
            return 0.0d;
        }
        return value.doubleValue();
    }

    @Override
    public double getDuration() {
        Double value;
        BitmovinPlayer bitmovinPlayer = this.player;
        if (bitmovinPlayer != null) {
            value = Double.valueOf(bitmovinPlayer.getDuration());
        } else {
            value = null;
        }
        if (value == null) {
            return 0.0d;
        }
        return value.doubleValue();
    }

    @Override
    public double getVideoBufferLength() {
        Double value;
        BitmovinPlayer bitmovinPlayer = this.player;
        if (bitmovinPlayer != null) {
            value = Double.valueOf(bitmovinPlayer.getVideoBufferLength());
        } else {
            value = null;
        }
        if (value == null) {
            return 0.0d;
        }
        return value.doubleValue();
    }

    /**
     * Returns 0 when there is no video ad player.
     */
    @Override
    public int getVolume() {
        Integer value;
        BitmovinPlayer bitmovinPlayer = this.player;
        if (bitmovinPlayer != null) {
            value = Integer.valueOf(bitmovinPlayer.getVolume());
        } else {
            value = null;
        }
        if (value == null) {
            return 0;
        }
        return value.intValue();
    }

    /**
     * Asks the waterfall ad player, not the video ad player, and answers false before the pipeline
     * is ready.
     */
    @Override
    public boolean isAd() {
        if (!isAdsReady()) {
            return false;
        }
        AdPlayer adPlayer = this.adPlayer;
        return adPlayer.isAd();
    }

    /**
     * The play-state checks here and below answer false when there is no video ad player.
     */
    @Override
    public boolean isMuted() {
        Boolean value;
        BitmovinPlayer bitmovinPlayer = this.player;
        if (bitmovinPlayer != null) {
            value = Boolean.valueOf(bitmovinPlayer.isMuted());
        } else {
            value = null;
        }
        if (value == null) {
            return false;
        }
        return value.booleanValue();
    }

    @Override
    public boolean isPaused() {
        Boolean value;
        BitmovinPlayer bitmovinPlayer = this.player;
        if (bitmovinPlayer != null) {
            value = Boolean.valueOf(bitmovinPlayer.isPaused());
        } else {
            value = null;
        }
        if (value == null) {
            return false;
        }
        return value.booleanValue();
    }

    @Override
    public boolean isPlaying() {
        Boolean value;
        BitmovinPlayer bitmovinPlayer = this.player;
        if (bitmovinPlayer != null) {
            value = Boolean.valueOf(bitmovinPlayer.isPlaying());
        } else {
            value = null;
        }
        if (value == null) {
            return false;
        }
        return value.booleanValue();
    }

    /**
     * Ignored without a video ad player; setVolume and unmute behave the same way.
     */
    @Override
    public void mute() {
        BitmovinPlayer bitmovinPlayer = this.player;
        if (bitmovinPlayer != null) {
            bitmovinPlayer.mute();
        }
    }

    @Override
    public void pause() {
        // Pause, play and skip go through the waterfall ad player, unlike mute and volume, which
        // go straight to the video ad player.
        if (!isAdsReady()) {
            return;
        }
        AdPlayer adPlayer = this.adPlayer;
        adPlayer.pause();
    }

    @Override
    public void play() {
        if (!isAdsReady()) {
            return;
        }
        AdPlayer adPlayer = this.adPlayer;
        adPlayer.play();
    }

    /**
     * Ignored unless running and a source is loaded (adsActive). Builds the pipeline on demand, so ads can be
     * scheduled even when the configuration had no schedule.
     */
    @Override
    public void scheduleAd(AdItem adItem) {
        if (!this.adsActive || !isRunning()) {
            return;
        }
        // Builds the pipeline if needed, so adScheduler is non-null on the next line.
        initAds();
        AdScheduler adScheduler = this.adScheduler;
        adScheduler.schedule(new ScheduledAdItem(adItem));
    }

    @Override
    public void setAdViewGroup(ViewGroup viewGroup) {
        // The view container is moved while the field still holds the old group, because
        // moveContainer needs both the old and the new group; with no pipeline, only the stored
        // group changes and initAds applies it later.
        if (isAdsReady()) {
            this.adViewContainer.moveContainer(this.adViewGroup, viewGroup);
        }
        this.adViewGroup = viewGroup;
        AdDisplayContainer adDisplayContainer = this.adDisplayContainer;
        // adDisplayContainer is null when there is no pipeline or no IMA factory, and then only
        // the field is updated.
        if (adDisplayContainer != null) {
            adDisplayContainer.setAdContainer(viewGroup);
        }
    }

    @Override
    public void setVolume(int volume) {
        BitmovinPlayer bitmovinPlayer = this.player;
        if (bitmovinPlayer != null) {
            bitmovinPlayer.setVolume(volume);
        }
    }

    @Override
    public void skipAd() {
        if (!isAdsReady()) {
            return;
        }
        AdPlayer adPlayer = this.adPlayer;
        adPlayer.skip();
    }

    @Override
    public void start() {
        // super.start runs first, so isRunning is already true when a registered handler checks
        // it.
        super.start();
        EventEmitter playerEventEmitter = this.eventEmitter;
        // Each listener is a function reference bound to this manager and dispatched by event
        // class.
        playerEventEmitter.addEventListener(Reflection.getOrCreateKotlinClass(SourceLoadEvent.class), new SourceLoadListener(this));
        playerEventEmitter.addEventListener(Reflection.getOrCreateKotlinClass(SourceUnloadedEvent.class), new SourceUnloadedListener(this));
        playerEventEmitter.addEventListener(Reflection.getOrCreateKotlinClass(AdBreakStartedEvent.class), new AdBreakStartedListener(this));
        playerEventEmitter.addEventListener(Reflection.getOrCreateKotlinClass(AdBreakFinishedEvent.class), new AdBreakFinishedListener(this));
        playerEventEmitter.addEventListener(Reflection.getOrCreateKotlinClass(PlaybackFinishedEvent.class), new PlaybackFinishedListener(this));
    }

    @Override
    public void stop() {
        // function references compare equal by receiver and target, so new instances remove the registered ones
        EventEmitter playerEventEmitter = this.eventEmitter;
        playerEventEmitter.removeEventListener(new SourceLoadListener(this));
        playerEventEmitter.removeEventListener(new SourceUnloadedListener(this));
        playerEventEmitter.removeEventListener(new AdBreakStartedListener(this));
        playerEventEmitter.removeEventListener(new AdBreakFinishedListener(this));
        playerEventEmitter.removeEventListener(new PlaybackFinishedListener(this));
        // Runs before super.stop while isRunning is still true; after super.stop, isAdsReady would
        // be false and releaseAds would skip the teardown.
        releaseAds();
        super.stop();
    }

    @Override
    public void unmute() {
        BitmovinPlayer bitmovinPlayer = this.player;
        if (bitmovinPlayer != null) {
            bitmovinPlayer.unmute();
        }
    }

    /**
     * Marks ads active and schedules configured items; nothing happens when the manager is
     * stopped.
     */
    private final void onSourceLoad(SourceLoadEvent sourceLoadEvent) {
        if (!isRunning()) {
            return;
        }
        this.adsActive = true;
        scheduleConfiguredAds();
    }

    /**
     * Clears adsActive so later scheduleAd calls are dropped, then releases the pipeline; the next
     * source load builds a new one.
     */
    private final void onSourceUnloaded(SourceUnloadedEvent sourceUnloadedEvent) {
        if (!isRunning()) {
            return;
        }
        this.adsActive = false;
        releaseAds();
    }

    /**
     * Installs a playback event filter on the emitter while an ad break runs; the filter delegates
     * to AdUtils.filterOutPlaybackEvents.
     */
    private final void onAdBreakStarted(AdBreakStartedEvent adBreakStartedEvent) {
        if (!isRunning()) {
            return;
        }
        this.eventEmitter.addEventFilter(PlaybackEventFilterBreakStart.INSTANCE);
    }

    /**
     * Unloads the video ad player if one exists, then removes the break-end filter instance from
     * the emitter.
     */
    private final void onAdBreakFinished(AdBreakFinishedEvent adBreakFinishedEvent) {
        if (!isRunning()) {
            return;
        }
        BitmovinPlayer bitmovinPlayer = this.player;
        if (bitmovinPlayer != null) {
            bitmovinPlayer.unload();
        }
        this.eventEmitter.removeEventFilter(PlaybackEventFilterBreakEnd.INSTANCE);
    }

    /**
     * Forwards the end of playback to the video ad player, if one exists.
     */
    private final void onPlaybackFinished(PlaybackFinishedEvent playbackFinishedEvent) {
        if (!isRunning()) {
            return;
        }
        VideoAdPlayer videoAdPlayer = this.player;
        if (videoAdPlayer != null) {
            videoAdPlayer.handlePlaybackFinished();
        }
    }

    /**
     * Maps the same two source types as createAdLoaders, each player sharing one video ad player;
     * only the progressive player gets a helper from playerUtil.
     */
    private final Map<AdSourceType, AdPlayer> createAdPlayers(VideoAdPlayer videoAdPlayer) {
        return MapsKt.mapOf(TuplesKt.to(AdSourceType.PROGRESSIVE, AdPlayerFactory.createProgressiveAdPlayer(videoAdPlayer, this.eventEmitter, this.timeService, this.playbackService, this.playerUtil.createProgressiveAdHelper())), TuplesKt.to(AdSourceType.IMA, AdPlayerFactory.createImaAdPlayer(videoAdPlayer, this.eventEmitter, this.timeService, this.playbackService)));
    }

    /**
     * Bound reference to onSourceLoad: the manager passed to super becomes the receiver, which
     * invoke casts back before casting the event to its type.
     */
    private static final class SourceLoadListener extends FunctionReferenceImpl implements Function1 {
        SourceLoadListener(AdManager adManager) {
            super(1, adManager, AdManager.class, "onSourceLoad",
                    "onSourceLoad(Lcom/bitmovin/player/api/event/data/SourceLoadEvent;)V", 0);
        }

        @Override
        public Unit invoke(Object event) {
            ((AdManager) receiver).onSourceLoad((SourceLoadEvent) event);
            // Function1 must return a value, and Unit stands for none.
            return Unit.INSTANCE;
        }
    }

    /**
     * Same pattern as SourceLoadListener, routing to onSourceUnloaded.
     */
    private static final class SourceUnloadedListener extends FunctionReferenceImpl implements Function1 {
        SourceUnloadedListener(AdManager adManager) {
            super(1, adManager, AdManager.class, "onSourceUnloaded",
                    "onSourceUnloaded(Lcom/bitmovin/player/api/event/data/SourceUnloadedEvent;)V", 0);
        }

        @Override
        public Unit invoke(Object event) {
            ((AdManager) receiver).onSourceUnloaded((SourceUnloadedEvent) event);
            return Unit.INSTANCE;
        }
    }

    /**
     * Same pattern, routing to onAdBreakStarted.
     */
    private static final class AdBreakStartedListener extends FunctionReferenceImpl implements Function1 {
        AdBreakStartedListener(AdManager adManager) {
            super(1, adManager, AdManager.class, "onAdBreakStarted",
                    "onAdBreakStarted(Lcom/bitmovin/player/api/event/data/AdBreakStartedEvent;)V", 0);
        }

        @Override
        public Unit invoke(Object event) {
            ((AdManager) receiver).onAdBreakStarted((AdBreakStartedEvent) event);
            return Unit.INSTANCE;
        }
    }

    /**
     * Same pattern, routing to onAdBreakFinished.
     */
    private static final class AdBreakFinishedListener extends FunctionReferenceImpl implements Function1 {
        AdBreakFinishedListener(AdManager adManager) {
            super(1, adManager, AdManager.class, "onAdBreakFinished",
                    "onAdBreakFinished(Lcom/bitmovin/player/api/event/data/AdBreakFinishedEvent;)V", 0);
        }

        @Override
        public Unit invoke(Object event) {
            ((AdManager) receiver).onAdBreakFinished((AdBreakFinishedEvent) event);
            return Unit.INSTANCE;
        }
    }

    /**
     * Same pattern, routing to onPlaybackFinished.
     */
    private static final class PlaybackFinishedListener extends FunctionReferenceImpl implements Function1 {
        PlaybackFinishedListener(AdManager adManager) {
            super(1, adManager, AdManager.class, "onPlaybackFinished",
                    "onPlaybackFinished(Lcom/bitmovin/player/api/event/data/PlaybackFinishedEvent;)V", 0);
        }

        @Override
        public Unit invoke(Object event) {
            ((AdManager) receiver).onPlaybackFinished((PlaybackFinishedEvent) event);
            return Unit.INSTANCE;
        }
    }
}
