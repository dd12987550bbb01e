/*
 * Keeps the list of active subtitle cues by listening for cue enter and exit events, and stores a
 * viewport size that the caller gives. The listeners are registered in start and removed in stop,
 * which also empties the list. getActiveCues hands out a copy of the list.
 */
package com.bitmovin.player.lifecycle.track.subtitle;

import com.bitmovin.player.abr.BitmovinTrackSelector;
import com.bitmovin.player.api.event.data.CueEnterEvent;
import com.bitmovin.player.api.event.data.CueExitEvent;
import com.bitmovin.player.config.track.Cue;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.service.config.ConfigService;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

/**
 * Keeps the cues to show (entered and not yet exited) for a viewport of the display's size.
 */
public class SubtitleController extends AbstractStartable implements SubtitleService {
    private final EventEmitter eventEmitter;
    private final ConfigService configService;
    private final PlayerAdapter playerAdapter;
    private final BitmovinTrackSelector trackSelector;
    private final TrackSelection.Factory trackSelectionFactory;
    /**
     * Copy-on-write, so listeners can change the list while getActiveCues copies it without a
     * ConcurrentModificationException.
     */
    private final List<Cue> activeCues = new CopyOnWriteArrayList<>();
    private int viewportWidth;
    private int viewportHeight;
    private final Function1<CueEnterEvent, Unit> onCueEnter = event -> {
        // A cue that enters twice is held twice, and one exit then removes only one of the two.
        activeCues.add(event.getCue());
        return Unit.INSTANCE;
    };
    private final Function1<CueExitEvent, Unit> onCueExit = event -> {
        // Removes by equals; a cue that never entered is ignored.
        activeCues.remove(event.getCue());
        return Unit.INSTANCE;
    };

    public SubtitleController(EventEmitter eventEmitter, ConfigService configService, PlayerAdapter playerAdapter,
                              BitmovinTrackSelector trackSelector, TrackSelection.Factory trackSelectionFactory) {
        this.eventEmitter = eventEmitter;
        this.configService = configService;
        this.playerAdapter = playerAdapter;
        this.trackSelector = trackSelector;
        this.trackSelectionFactory = trackSelectionFactory;
    }

    @Override
    public void setViewportSize(int width, int height) {
        // Stored as given; zero or negative sizes are not rejected.
        this.viewportWidth = width;
        this.viewportHeight = height;
    }

    public int getViewportWidth() {
        return viewportWidth;
    }

    public int getViewportHeight() {
        return viewportHeight;
    }

    @Override
    public List<Cue> getActiveCues() {
        // A copy, so callers cannot change the controller's list.
        return new ArrayList<>(activeCues);
    }

    @Override
    public void start() {
        super.start();
        // The listener API takes Kotlin classes, so the Java event classes are converted here.
        eventEmitter.addKotlinEventListener(Reflection.getOrCreateKotlinClass(CueEnterEvent.class), onCueEnter);
        eventEmitter.addKotlinEventListener(Reflection.getOrCreateKotlinClass(CueExitEvent.class), onCueExit);
    }

    @Override
    public void stop() {
        // The same lambda fields are passed as in start, so the listeners removed are the ones
        // registered there.
        eventEmitter.removeKotlinEventListener(Reflection.getOrCreateKotlinClass(CueEnterEvent.class), onCueEnter);
        eventEmitter.removeKotlinEventListener(Reflection.getOrCreateKotlinClass(CueExitEvent.class), onCueExit);
        // Cleared after the listeners are gone, so no later event refills the list and a later
        // start begins empty.
        activeCues.clear();
        super.stop();
    }
}
