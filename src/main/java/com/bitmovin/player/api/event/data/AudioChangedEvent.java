package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.track.AudioTrack;
import com.google.gson.annotations.SerializedName;

/**
 * This event is fired and reports an audio track change
 */
public class AudioChangedEvent extends BitmovinPlayerEvent {
    /**
     * The JSON keys are "sourceAudio" for the old track and "targetAudio" for the new one. The
     * constructor takes old first, so swapping its arguments swaps the keys.
     */
    @SerializedName("sourceAudio")
    private AudioTrack oldAudioTrack;
    @SerializedName("targetAudio")
    private AudioTrack newAudioTrack;

    public AudioChangedEvent(AudioTrack oldAudioTrack,
                             AudioTrack newAudioTrack) {
        this.oldAudioTrack = oldAudioTrack;
        this.newAudioTrack = newAudioTrack;
    }

    /**
     * @return the audio track this has been changed to because it became active
     */
    public AudioTrack getNewAudioTrack() {
        return newAudioTrack;
    }

    /**
     * @return the audio track that was not active anymore and has been changed
     */
    public AudioTrack getOldAudioTrack() {
        return oldAudioTrack;
    }
}
