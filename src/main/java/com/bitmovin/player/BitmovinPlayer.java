package com.bitmovin.player;

import com.bitmovin.player.api.event.data.AudioChangedEvent;
import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.bitmovin.player.api.event.data.MutedEvent;
import com.bitmovin.player.api.event.data.PausedEvent;
import com.bitmovin.player.api.event.data.PlayEvent;
import com.bitmovin.player.api.event.data.PlayingEvent;
import com.bitmovin.player.api.event.data.ReadyEvent;
import com.bitmovin.player.api.event.data.SourceLoadedEvent;
import com.bitmovin.player.api.event.data.SourceUnloadedEvent;
import com.bitmovin.player.api.event.data.TimeChangedEvent;
import com.bitmovin.player.api.event.data.UnmutedEvent;
import com.bitmovin.player.api.event.listener.EventListener;
import com.bitmovin.player.config.PlayerConfiguration;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.config.track.AudioTrack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player the app drives: it keeps the configuration, the loaded source, the play state, the
 * position and the audio selection, and tells the registered listeners about each change.
 * Decoding and rendering are not joined yet, so time moves only by seeking, the duration is 0
 * (unknown) and the source offers no audio tracks.
 */
public class BitmovinPlayer implements com.bitmovin.player.api.PlayerAPI {
    private final List<EventListener<?>> listeners = new CopyOnWriteArrayList<>();
    private PlayerConfiguration configuration;
    private SourceItem source;
    private boolean playing;
    private double currentTime;
    private double duration;
    private AudioTrack[] availableAudio = new AudioTrack[0];
    private AudioTrack audio;
    private int volume = 100;
    private boolean muted;

    BitmovinPlayer() {
    }

    /**
     * Takes the configuration and loads its source, replacing any source loaded before.
     */
    public void setup(PlayerConfiguration configuration) {
        unload();
        this.configuration = configuration;
        source = configuration.getSourceItem();
        if (source != null) {
            emit(new SourceLoadedEvent());
            emit(new ReadyEvent());
        }
    }

    public PlayerConfiguration getConfig() {
        return configuration;
    }

    public void play() {
        if (source == null || playing) {
            return;
        }
        playing = true;
        emit(new PlayEvent(currentTime));
        emit(new PlayingEvent(currentTime));
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        emit(new PausedEvent(currentTime));
    }

    /**
     * Moves to the given time in seconds; times before the start go to the start.
     */
    public void seek(double time) {
        if (source == null) {
            return;
        }
        currentTime = Math.max(0, time);
        emit(new TimeChangedEvent(currentTime));
    }

    public void seek(float time) {
        seek((double) time);
    }

    public double getCurrentTime() {
        return currentTime;
    }

    public double getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return !playing;
    }

    /**
     * Seconds of audio buffered ahead of the position; nothing is buffered while decoding is not joined.
     */
    public double getAudioBufferLength() {
        return 0;
    }

    /**
     * Seconds of video buffered ahead of the position; nothing is buffered while decoding is not joined.
     */
    public double getVideoBufferLength() {
        return 0;
    }

    /**
     * The volume from 0 to 100 (100 when never set); muting keeps it.
     */
    public int getVolume() {
        return volume;
    }

    /**
     * Sets the volume, held to 0..100.
     */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    public boolean isMuted() {
        return muted;
    }

    public void mute() {
        if (!muted) {
            muted = true;
            emit(new MutedEvent());
        }
    }

    public void unmute() {
        if (muted) {
            muted = false;
            emit(new UnmutedEvent());
        }
    }

    public AudioTrack[] getAvailableAudio() {
        return availableAudio.clone();
    }

    public AudioTrack getAudio() {
        return audio;
    }

    /**
     * Switches to the available audio track with the given id; an unknown id changes nothing.
     */
    public void setAudio(String trackId) {
        for (AudioTrack track : availableAudio) {
            if (trackId.equals(track.getId()) && track != audio) {
                AudioTrack old = audio;
                audio = track;
                emit(new AudioChangedEvent(old, track));
                return;
            }
        }
    }

    /**
     * Drops the loaded source and resets the playback state.
     */
    public void unload() {
        if (source == null) {
            return;
        }
        source = null;
        playing = false;
        currentTime = 0;
        duration = 0;
        availableAudio = new AudioTrack[0];
        audio = null;
        emit(new SourceUnloadedEvent());
    }

    /**
     * Unloads and forgets every listener; the player is not used afterwards.
     */
    public void destroy() {
        unload();
        listeners.clear();
    }

    public void addEventListener(EventListener<?> listener) {
        listeners.add(listener);
    }

    public void removeEventListener(EventListener<?> listener) {
        listeners.remove(listener);
    }

    /**
     * Calls, on each listener, the method of its listener interface that takes this event.
     */
    private void emit(BitmovinPlayerEvent event) {
        event.setTimestamp(System.currentTimeMillis());
        for (EventListener<?> listener : listeners) {
            for (Class<?> type : listener.getClass().getInterfaces()) {
                if (!EventListener.class.isAssignableFrom(type)) {
                    continue;
                }
                for (Method method : type.getDeclaredMethods()) {
                    if (method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(listener, event);
                        } catch (InvocationTargetException e) {
                            throw e.getCause() instanceof RuntimeException
                                    ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
    }
}
