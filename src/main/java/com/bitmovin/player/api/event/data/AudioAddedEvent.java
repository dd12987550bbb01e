package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.track.AudioTrack;
import com.google.gson.annotations.SerializedName;

/**
 * This event is fired and reports the new added audio track
 */
public class AudioAddedEvent extends BitmovinPlayerEvent {
    /**
     * Serialized under the key "track", not the field name. Renaming the field leaves the JSON
     * unchanged; changing this key does not.
     */
    @SerializedName("track")
    private AudioTrack audioTrack;
    @SerializedName("time")
    private double time;

    public AudioAddedEvent(AudioTrack audioTrack, double time) {
        this.audioTrack = audioTrack;
        this.time = time;
    }

    /**
     * @return the audio track that was added
     */
    public AudioTrack getAudioTrack() {
        return audioTrack;
    }

    /**
     * @return the time at which the audio track was added
     */
    public double getTime() {
        return time;
    }
}
