/*
 * Turns the events of a player that plays ad media into AdEventListener callbacks, fanned out to
 * the registered listeners and then the sender. The flags adLoaded and adStarted follow one loaded
 * ad: the start is reported on its first playing, and exactly one of skipped or finished is
 * reported per load, whichever comes first. load builds a one-source configuration from the media
 * URL and sets the player up with it.
 */
package com.bitmovin.player;

import android.content.Context;
import android.view.SurfaceHolder;

import com.bitmovin.player.advertising.AdEventListener;
import com.bitmovin.player.advertising.AdPlaybackEventSender;
import com.bitmovin.player.api.event.listener.OnPausedListener;
import com.bitmovin.player.api.event.listener.OnPlayListener;
import com.bitmovin.player.api.event.listener.OnPlaybackFinishedListener;
import com.bitmovin.player.api.event.listener.OnPlayingListener;
import com.bitmovin.player.api.event.listener.OnSourceLoadedListener;
import com.bitmovin.player.api.event.listener.OnSourceUnloadedListener;
import com.bitmovin.player.api.event.listener.OnTimeChangedListener;
import com.bitmovin.player.config.PlayerConfiguration;
import com.bitmovin.player.config.media.SourceItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player ads play on. Besides its player events, it reports the ad's playback to its ad
 * player listeners and to the sender that passes the ad's playback on as the player's events.
 */
public class VideoAdPlayer extends BitmovinPlayer {
    private final Context context;
    /**
     * Copy-on-write so listeners can be added or removed from other threads without disturbing a
     * dispatch in progress.
     */
    private final List<AdEventListener> adPlayerListeners = new CopyOnWriteArrayList<>();
    private AdPlaybackEventSender adPlaybackEventSender;
    private SurfaceHolder surface;
    /**
     * True from source loaded until the first unload or playback finished; clearing it there lets
     * skipped or finished fire only once per load.
     */
    private boolean adLoaded;
    /**
     * Reset on each load and set on the first playing event, so a resume after a pause does not
     * report the ad as started again.
     */
    private boolean adStarted;

    public VideoAdPlayer(Context context) {
        super(context, false);
        this.context = context;
        addEventListener((OnSourceLoadedListener) event -> {
            adLoaded = true;
            // Cleared for the new source, so its first playing counts as the start of this ad.
            adStarted = false;
            SourceItem source = getConfig().getSourceItem();
            for (AdEventListener listener : listeners()) {
                listener.onSourceChanged(source);
            }
        });
        // An ad unloaded before its end was stopped early: for the listeners it was skipped.
        addEventListener((OnSourceUnloadedListener) event -> {
            // An unload after the ad finished finds adLoaded already false and is ignored, so a
            // finished ad is not also reported as skipped.
            if (!adLoaded) {
                return;
            }
            adLoaded = false;
            for (AdEventListener listener : listeners()) {
                listener.onAdSkipped();
            }
        });
        addEventListener((OnPlayListener) event -> {
            for (AdEventListener listener : listeners()) {
                listener.onPlay(event.getTime());
            }
        });
        addEventListener((OnPlayingListener) event -> {
            // The sender hears onAdStarted before the onPlaying callbacks of the same event; with
            // no sender set, the start goes unreported.
            if (!adStarted && adPlaybackEventSender != null) {
                adPlaybackEventSender.onAdStarted();
            }
            adStarted = true;
            for (AdEventListener listener : listeners()) {
                listener.onPlaying(event.getTime());
                // Progress is reported with the same time as the playing event.
                listener.onAdProgress(event.getTime());
            }
        });
        addEventListener((OnPausedListener) event -> {
            for (AdEventListener listener : listeners()) {
                listener.onPause(event.getTime());
            }
        });
        addEventListener((OnTimeChangedListener) event -> {
            for (AdEventListener listener : listeners()) {
                // maxTime is the duration read at each tick.
                listener.onTimeChanged(event.getTime(), getDuration());
                listener.onAdTick(event.getTime());
            }
        });
        addEventListener((OnPlaybackFinishedListener) event -> handlePlaybackFinished());
    }


    /** Loads the ad media file at the URL. */
    public void load(String mediaUrl) {
        // Each call starts from a new configuration holding just this URL as its single source
        // item.
        PlayerConfiguration configuration = new PlayerConfiguration();
        configuration.getSourceConfiguration().addSourceItem(new SourceItem(mediaUrl));
        setup(configuration);
    }

    public void setAdPlaybackEventSender(AdPlaybackEventSender adPlaybackEventSender) {
        this.adPlaybackEventSender = adPlaybackEventSender;
    }

    /** The surface the ad is shown on. */
    public void setSurface(SurfaceHolder surface) {
        this.surface = surface;
    }

    public SurfaceHolder getSurface() {
        return surface;
    }

    public void addAdPlayerListener(AdEventListener listener) {
        adPlayerListeners.add(listener);
    }

    public void removeAdPlayerListener(AdEventListener listener) {
        adPlayerListeners.remove(listener);
    }

    /**
     * The loaded ad played to its end: the listeners and the sender hear that the ad finished,
     * once. With no ad loaded nothing happens.
     */
    public void handlePlaybackFinished() {
        if (!adLoaded) {
            return;
        }
        // Cleared before dispatch, so a following unload of the same ad is ignored.
        adLoaded = false;
        for (AdEventListener listener : listeners()) {
            listener.onAdFinished();
        }
    }

    private List<AdEventListener> listeners() {
        // A fresh copy per dispatch: listeners added or removed during a callback do not change
        // this round, and the sender, appended last, hears each event after every registered
        // listener; two listeners and a sender give three calls in that order.
        List<AdEventListener> all = new java.util.ArrayList<>(adPlayerListeners);
        if (adPlaybackEventSender != null) {
            all.add(adPlaybackEventSender);
        }
        return all;
    }
}
