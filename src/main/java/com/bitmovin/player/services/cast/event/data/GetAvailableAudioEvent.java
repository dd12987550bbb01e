/*
 * Wraps an array of audio tracks in a player event; the constructor stores the array reference and
 * the getter returns that same reference, so changes to the array show through the event.
 */
package com.bitmovin.player.services.cast.event.data;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.bitmovin.player.config.track.AudioTrack;
import com.google.gson.annotations.SerializedName;

/**
 * This event contains all available audio tracks of the remote player
 */

public class GetAvailableAudioEvent extends BitmovinPlayerEvent {

    @SerializedName("audioTracks")
    private AudioTrack[] audioTracks;

    public GetAvailableAudioEvent(AudioTrack[] audioTracks) {
        super();
        this.audioTracks = audioTracks;
    }

    public AudioTrack[] getAudioTracks() {
        return audioTracks;
    }
}
