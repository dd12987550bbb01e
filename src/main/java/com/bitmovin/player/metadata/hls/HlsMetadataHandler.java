/*
 * Turns the tags of HLS media playlists (playlist.q) into player metadata events. When the
 * timeline reports an HlsManifest whose media playlist differs from the last one, tags not seen
 * before are emitted at once as MetadataParsedEvents, and every tag is queued on a
 * PlaylistScheduler, whose onScheduledEvent callback emits a MetadataEvent. Seeks and time shifts
 * pause the scheduler and later seek or resume it, time changes feed it the absolute playback
 * position, and playback end finishes it. A MetadataRelay, gated on the running state, forwards
 * in-stream metadata. start() makes all wiring and stop() undoes it, and each handler ignores
 * events while not running.
 */
package com.bitmovin.player.metadata.hls;

import android.os.Handler;

import com.bitmovin.player.api.event.data.MetadataEvent;
import com.bitmovin.player.api.event.data.MetadataParsedEvent;
import com.bitmovin.player.api.event.data.PlaybackFinishedEvent;
import com.bitmovin.player.api.event.data.SeekEvent;
import com.bitmovin.player.api.event.data.SeekedEvent;
import com.bitmovin.player.api.event.data.SourceLoadEvent;
import com.bitmovin.player.api.event.data.SourceUnloadedEvent;
import com.bitmovin.player.api.event.data.TimeChangedEvent;
import com.bitmovin.player.api.event.data.TimeShiftEvent;
import com.bitmovin.player.api.event.data.TimeShiftedEvent;
import com.bitmovin.player.config.media.MediaSourceType;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.model.Metadata;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.playback.TimelineListener;
import com.bitmovin.player.util.PlaylistScheduler;
import com.bitmovin.player.util.TimeUtils;
import com.bitmovin.player.util.helpers.MetadataConverter;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.j;

import java.util.HashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Emits the SCTE tags of HLS media playlists as metadata events.
 */
public final class HlsMetadataHandler extends AbstractStartable implements MetadataSink, PlaylistScheduler.Listener<j> {
    /**
     * Looper target for onTimeChanged, which posts its player reads here instead of doing them
     * inside the event callback.
     */
    private final Handler handler;

    private final EventEmitter eventEmitter;
    private final MetadataRelay metadataRelay;
    private final PlayerAdapter exoPlayer;



    /**
     * Holds tags keyed by absolute position and calls back onScheduledEvent; this class feeds it
     * time through updateTime and seek, and controls it with pause, resume, finish and clear.
     */
    private final PlaylistScheduler<j> schedule;
    /**
     * Tags already announced as MetadataParsedEvent. filterNewTags adds to it and nothing in this
     * class removes entries, so a tag equal to one seen before is not announced again on later
     * playlist refreshes.
     */
    private final HashSet<j> parsedTags;


    /**
     * Each listener is created once and kept in a field, so stop() hands removeKotlinEventListener
     * the same object that start() or onSourceLoad added.
     */
    private final Function1<SeekEvent, Unit> onSeek = new SeekListener(this);
    private final Function1<SeekedEvent, Unit> onSeeked = new SeekedListener(this);
    private final Function1<TimeShiftEvent, Unit> onTimeShift = new TimeShiftListener(this);
    private final Function1<TimeShiftedEvent, Unit> onTimeShifted = new TimeShiftedListener(this);
    private final Function1<TimeChangedEvent, Unit> onTimeChanged = new TimeChangedListener(this);
    private final Function1<PlaybackFinishedEvent, Unit> onPlaybackFinished = new PlaybackFinishedListener(this);

    private final Function1<SourceLoadEvent, Unit> onSourceLoad = new SourceLoadListener(this);
    private final Function1<SourceUnloadedEvent, Unit> onSourceUnloaded = new SourceUnloadedListener(this);
    /**
     * Target in seconds of a seek or time shift, set when it begins and consumed by seekTo when it
     * ends; null means no target is pending.
     */
    private Double pendingSeekTime;
    /**
     * Last media playlist relayed, compared on every timeline change so an unchanged playlist is
     * not processed twice.
     */
    private HlsMediaPlaylist mediaPlaylist;

    /**
     * Acts only on timelines whose manifest is an HlsManifest, and only while running.
     */
    private final TimelineListener timelineListener;

    public HlsMetadataHandler(Handler handler,
            EventEmitter eventEmitter,
            PlayerAdapter exoPlayer,
            PlaylistScheduler<j> schedule,
            TimeService timeService) {
        super();
        this.handler = handler;
        this.eventEmitter = eventEmitter;
        this.exoPlayer = exoPlayer;
        this.schedule = schedule;
        // The relay asks ShouldRelayProvider on every callback, so it emits only while this
        // handler is running.
        this.metadataRelay = new MetadataRelay(new ShouldRelayProvider(), eventEmitter, timeService);
        this.parsedTags = new HashSet<>();
        this.timelineListener = new TimelineListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                if (isRunning() && (manifest instanceof HlsManifest)) {
                    // Intrinsics.areEqual is null-safe: while the field is still null, any
                    // non-null playlist counts as new, and a null playlist matching a null field
                    // is skipped.
                    if (!Intrinsics.areEqual(mediaPlaylist, ((HlsManifest)manifest).mediaPlaylist)) {
                        mediaPlaylist = ((HlsManifest)manifest).mediaPlaylist;
                        relayPlaylistTags(((HlsManifest)manifest).mediaPlaylist, timeline);
                    }
                }
            }

        };
    }

    /**
     * Registers the relay and timeline listener with the player and the event listeners with the
     * emitter, then becomes the scheduler's listener. The time-change listener is not added here;
     * onSourceLoad adds it only for HLS sources.
     */
    @Override
    public void start() {
        super.start();
        this.exoPlayer.addMetadataListener(this.metadataRelay);
        this.exoPlayer.addTimelineListener(timelineListener);
        EventEmitter emitter = this.eventEmitter;
        emitter.addKotlinEventListener(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(TimeShiftedEvent.class), this.onTimeShifted);
        emitter.addKotlinEventListener(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(TimeShiftEvent.class), this.onTimeShift);
        emitter.addKotlinEventListener(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(SeekedEvent.class), this.onSeeked);
        emitter.addKotlinEventListener(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(SeekEvent.class), this.onSeek);
        emitter.addKotlinEventListener(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(SourceLoadEvent.class), this.onSourceLoad);
        emitter.addKotlinEventListener(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(SourceUnloadedEvent.class), this.onSourceUnloaded);
        emitter.addKotlinEventListener(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(PlaybackFinishedEvent.class), this.onPlaybackFinished);
        this.schedule.setListener(this);
    }

    @Override
    public void stop() {
        // Detaching from the scheduler comes first, before the event listeners are removed.
        this.schedule.setListener(null);
        EventEmitter emitter = this.eventEmitter;
        emitter.removeKotlinEventListener(this.onSourceLoad);
        emitter.removeKotlinEventListener(this.onSourceUnloaded);
        emitter.removeKotlinEventListener(this.onSeek);
        emitter.removeKotlinEventListener(this.onSeeked);
        emitter.removeKotlinEventListener(this.onTimeShift);
        emitter.removeKotlinEventListener(this.onTimeShifted);
        // Removed here too, since onSourceLoad may have added it.
        emitter.removeKotlinEventListener(this.onTimeChanged);
        emitter.removeKotlinEventListener(this.onPlaybackFinished);
        PlayerAdapter player = this.exoPlayer;
        player.removeTimelineListener(this.timelineListener);
        player.removeMetadataListener(this.metadataRelay);
        super.stop();
    }

    /**
     * Pauses the scheduler for the duration of the seek and stores the target; SeekedEvent applies
     * it through seekTo.
     */
    private final void onSeek(SeekEvent seekEvent) {
        if(!isRunning()) {
            return;
        }
        this.pendingSeekTime = seekEvent.getSeekTarget();
        this.schedule.pause();
    }

    /**
     * Example: a seek to 30.0 stores 30.0 at SeekEvent; here seekTo clears it and seeks the
     * scheduler to TimeUtils.fromSeconds(30.0). If nothing was stored, the scheduler is only
     * resumed.
     */
    private final void onSeeked(SeekedEvent seekedEvent) {
        if (isRunning()) {
            this.seekTo(this.pendingSeekTime);
        }
    }

    /**
     * Follows the same pause-then-seek path as onSeek and shares pendingSeekTime, so when a seek
     * and a time shift overlap only the later target is kept.
     */
    private final void onTimeShift(TimeShiftEvent timeShiftEvent) {
        if (isRunning()) {
            this.pendingSeekTime = timeShiftEvent.getTarget();
            this.schedule.pause();
        }
    }

    private final void onTimeShifted(TimeShiftedEvent to) {
        if (isRunning()) {
            this.seekTo(this.pendingSeekTime);
        }
    }

    private final void onSourceLoad(SourceLoadEvent sourceLoadEvent) {
        if (isRunning()) {
            // Stored metadata times belong to the previous source, so they are dropped before the
            // new one plays.
            this.metadataRelay.clearTimes();
            if (sourceLoadEvent.getSource().getType() == MediaSourceType.HLS) {
                // Time changes feed the scheduler only for HLS sources; for any other type the
                // listener is detached and the scheduler gets no time updates.
                this.eventEmitter.addKotlinEventListener(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(TimeChangedEvent.class), this.onTimeChanged);
            } else {
                this.eventEmitter.removeKotlinEventListener(this.onTimeChanged);
            }
        }
    }

    private final void onSourceUnloaded(SourceUnloadedEvent sourceUnloadedEvent) {
        if (isRunning()) {
            this.metadataRelay.clearTimes();
        }
    }

    private final void onPlaybackFinished(PlaybackFinishedEvent playbackFinishedEvent) {
        if (isRunning()) {
            // Ends the scheduler once playback finishes.
            this.schedule.finish();
        }
    }

    private final void onTimeChanged(TimeChangedEvent timeChangedEvent) {
        if (isRunning()) {
            // The window and position are read when the posted task runs on the handler's thread,
            // not when the event arrives.
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    Timeline.Window window = HlsMetadataUtilsKt.getCurrentWindowInfo(exoPlayer);
                    // Null when the player's window index is negative or past the timeline's
                    // window count; the update is skipped then.
                    if (window != null) {
                        // Absolute time is window start plus position within it, e.g. 1,000,000 ms
                        // + 5,000 ms = 1,005,000 ms, converted by TimeUtils.fromMilliseconds to
                        // the same scale as the scheduled tag positions.
                        schedule.updateTime(TimeUtils.fromMilliseconds(window.windowStartTimeMs + exoPlayer.getPositionMs()));
                    }

                }
               });
        }
    }

    /**
     * Announces unseen tags first, then rebuilds the schedule from the whole list, so every tag of
     * the current playlist is scheduled even when it was announced earlier.
     */
    private final void relayPlaylistTags(HlsMediaPlaylist playlist, Timeline timeline) {
        List<j> scteTags = playlist.q;

        // Besides returning converted metadata, filterNewTags marks those tags as parsed in
        // parsedTags.
        List<Metadata> newMetadata = HlsMetadataUtilsKt.filterNewTags(kotlin.collections.CollectionsKt.toList(scteTags), this.parsedTags);
        for(Metadata metaData: newMetadata) {
            this.eventEmitter.emit(new MetadataParsedEvent(metaData, "SCTE"));
        }
        this.scheduleTags(this.getWindowPositionMs(timeline), playlist);
    }

    /**
     * Uses the timeline passed in but the player's current window index; the result is the base
     * position for every scheduled tag.
     */
    private final long getWindowPositionMs(Timeline timeline) {
        return TimeUtils.fromMilliseconds(HlsMetadataUtilsKt.getWindow(timeline, this.exoPlayer.getCurrentWindowIndex()).windowStartTimeMs);
    }

    private final void scheduleTags(long windowPositionMs, HlsMediaPlaylist playlist) {
        PlaylistScheduler<j> scheduler = this.schedule;
        // Clearing first drops the previous playlist's tags, so a refreshed playlist does not
        // leave duplicate entries in the scheduler.
        scheduler.clear();
        Iterable<j> scteTags = playlist.q;
        for(j tag: scteTags) {
            // Position is the window start plus the tag's b value, e.g. base 1000 and b 250 give
            // 1250.
            scheduler.add(windowPositionMs + tag.b, tag);
        }
    }

    /**
     * Scheduler callback: converts the tag with createScteMetadata and emits it as a MetadataEvent
     * of type "SCTE", unless the handler has stopped.
     */
    @Override
    public void onScheduledEvent(long position, j data) {
        if (isRunning()) {
            this.eventEmitter.emit(new MetadataEvent(MetadataConverter.createScteMetadata(data), "SCTE"));
        }
    }

    private final void seekTo(Double targetTimeInSeconds) {
        // No stored target, so the scheduler just resumes from where it paused.
        if (targetTimeInSeconds == null) {
            this.schedule.resume();
        } else {
            // Cleared before seeking, so a later end event with no new start event resumes instead
            // of seeking again.
            this.pendingSeekTime = null;
            this.schedule.seek(TimeUtils.fromSeconds(targetTimeInSeconds.doubleValue()));
        }
    }

    /**
     * Adapter through which the emitter calls the private onSourceLoad: invoke casts its argument,
     * forwards it and returns Unit. The other listener classes below follow the same pattern for
     * their own events.
     */
    private final class SourceLoadListener extends FunctionReferenceImpl implements Function1 {
        SourceLoadListener(HlsMetadataHandler v) {
            super(1, v, HlsMetadataHandler.class, "onSourceLoad", "onSourceLoad(Lcom/bitmovin/player/api/event/data/SourceLoadEvent;)V", 0);
        }

        public final void handleEvent(SourceLoadEvent p1) {
            ((HlsMetadataHandler)receiver).onSourceLoad(p1);
        }

        @Override
        public Object invoke(Object vObject) {
      // The cast throws ClassCastException if the emitter passes an event of another type.
      SourceLoadEvent v = (SourceLoadEvent) vObject;
            handleEvent(v);
            return Unit.INSTANCE;
        }
    }

    private final class SourceUnloadedListener extends FunctionReferenceImpl implements Function1 {
        SourceUnloadedListener(HlsMetadataHandler v) {
            super(1, v, HlsMetadataHandler.class, "onSourceUnloaded", "onSourceUnloaded(Lcom/bitmovin/player/api/event/data/SourceUnloadedEvent;)V", 0);
        }

        public final void handleEvent(SourceUnloadedEvent p1) {
            ((HlsMetadataHandler)receiver).onSourceUnloaded(p1);
        }

        @Override
        public Object invoke(Object vObject) {
      SourceUnloadedEvent v = (SourceUnloadedEvent) vObject;
            handleEvent(v);
            return Unit.INSTANCE;
        }
    }

    /**
     * Gate handed to MetadataRelay; reads isRunning() afresh on each call rather than capturing it
     * once.
     */
    private final class ShouldRelayProvider extends Lambda<Boolean> implements Function0<Boolean> {
        ShouldRelayProvider() {
            super(0);
        }

        public final boolean shouldRelay() {
            return isRunning();
        }

        @Override
        public Boolean invoke() {
            return this.shouldRelay();
        }
    }

    private final class SeekListener extends FunctionReferenceImpl implements Function1 {
        SeekListener(HlsMetadataHandler v) {
            super(1, v, HlsMetadataHandler.class, "onSeek", "onSeek(Lcom/bitmovin/player/api/event/data/SeekEvent;)V", 0);
        }

        public final void handleEvent(SeekEvent p1) {
            ((HlsMetadataHandler)receiver).onSeek(p1);
        }

        @Override
        public Object invoke(Object vObject) {
      SeekEvent v = (SeekEvent) vObject;
            handleEvent(v);
            return Unit.INSTANCE;
        }
    }

    private final class SeekedListener extends FunctionReferenceImpl implements Function1 {
        SeekedListener(HlsMetadataHandler v) {
            super(1, v, HlsMetadataHandler.class, "onSeeked", "onSeeked(Lcom/bitmovin/player/api/event/data/SeekedEvent;)V", 0);
        }

        public final void handleEvent(SeekedEvent p1) {
            ((HlsMetadataHandler)receiver).onSeeked(p1);
        }

        @Override
        public Object invoke(Object vObject) {
      SeekedEvent v = (SeekedEvent) vObject;
            handleEvent(v);
            return Unit.INSTANCE;
        }
    }

    private final class TimeShiftListener extends FunctionReferenceImpl implements Function1 {
        TimeShiftListener(HlsMetadataHandler v) {
            super(1, v, HlsMetadataHandler.class, "onTimeShift", "onTimeShift(Lcom/bitmovin/player/api/event/data/TimeShiftEvent;)V", 0);
        }

        public final void handleEvent(TimeShiftEvent p1) {
            ((HlsMetadataHandler)receiver).onTimeShift(p1);
        }

        @Override
        public Object invoke(Object vObject) {
      TimeShiftEvent v = (TimeShiftEvent) vObject;
            handleEvent(v);
            return Unit.INSTANCE;
        }
    }

    private final class TimeShiftedListener extends FunctionReferenceImpl implements Function1 {
        TimeShiftedListener(HlsMetadataHandler v) {
            super(1, v, HlsMetadataHandler.class, "onTimeShifted", "onTimeShifted(Lcom/bitmovin/player/api/event/data/TimeShiftedEvent;)V", 0);
        }

        public final void handleEvent(TimeShiftedEvent p1) {
            ((HlsMetadataHandler)receiver).onTimeShifted(p1);
        }

        @Override
        public Object invoke(Object vObject) {
      TimeShiftedEvent v = (TimeShiftedEvent) vObject;
            handleEvent(v);
            return Unit.INSTANCE;
        }
    }

    /**
     * Unlike the other listeners, this one is attached and detached by onSourceLoad, not by
     * start().
     */
    private final class TimeChangedListener extends FunctionReferenceImpl implements Function1 {
        TimeChangedListener(HlsMetadataHandler v) {
            super(1, v, HlsMetadataHandler.class, "onTimeChanged", "onTimeChanged(Lcom/bitmovin/player/api/event/data/TimeChangedEvent;)V", 0);
        }

        public final void handleEvent(TimeChangedEvent p1) {
            ((HlsMetadataHandler)receiver).onTimeChanged(p1);
        }

        @Override
        public Object invoke(Object vObject) {
      TimeChangedEvent v = (TimeChangedEvent) vObject;
            handleEvent(v);
            return Unit.INSTANCE;
        }
    }

    private final class PlaybackFinishedListener extends FunctionReferenceImpl implements Function1 {
        PlaybackFinishedListener(HlsMetadataHandler v) {
            super(1, v, HlsMetadataHandler.class, "onPlaybackFinished", "onPlaybackFinished(Lcom/bitmovin/player/api/event/data/PlaybackFinishedEvent;)V", 0);
        }

        public final void handleEvent(PlaybackFinishedEvent p1) {
            ((HlsMetadataHandler)receiver).onPlaybackFinished(p1);
        }

        @Override
        public Object invoke(Object vObject) {
      PlaybackFinishedEvent v = (PlaybackFinishedEvent) vObject;
            handleEvent(v);
            return Unit.INSTANCE;
        }
    }

}
