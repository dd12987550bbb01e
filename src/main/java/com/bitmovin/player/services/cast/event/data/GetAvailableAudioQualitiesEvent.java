/*
 * Wraps an array of audio qualities in a player event; Gson maps the field to the JSON key
 * "audioQualities", and the getter returns the very array the constructor stored, without copying
 * it.
 */
package com.bitmovin.player.services.cast.event.data;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.bitmovin.player.config.quality.AudioQuality;
import com.google.gson.annotations.SerializedName;

/**
 * This event contains all available audioQualities of the remote player
 */

public class GetAvailableAudioQualitiesEvent extends BitmovinPlayerEvent {

    @SerializedName("audioQualities")
    private AudioQuality[] audioQualities;

    public GetAvailableAudioQualitiesEvent(AudioQuality[] audioQualities) {
        super();
        this.audioQualities = audioQualities;
    }

    public AudioQuality[] getAudioQualities() {
        return audioQualities;
    }
}
