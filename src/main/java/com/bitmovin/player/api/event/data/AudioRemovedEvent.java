package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.track.AudioTrack;
import com.google.gson.annotations.SerializedName;

/**
 * This event is fired and reports the removed audio track
 */
public class AudioRemovedEvent extends BitmovinPlayerEvent {
    /**
     * Serialized under "track", the same key AudioAddedEvent uses, so the event type alone
     * separates an addition from a removal.
     */
    @SerializedName("track")
    private AudioTrack audioTrack;
    @SerializedName("time")
    private double time;

    public AudioRemovedEvent(AudioTrack audioTrack, double time) {
        this.audioTrack = audioTrack;
        this.time = time;
    }

    /**
     * @return the audio track that was removed
     */
    public AudioTrack getAudioTrack() {
        return audioTrack;
    }

    /**
     * @return the time at which the audio track was removed
     */
    public double getTime() {
        return time;
    }
}
