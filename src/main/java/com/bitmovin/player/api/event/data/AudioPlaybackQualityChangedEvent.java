package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.quality.AudioQuality;
import com.google.gson.annotations.SerializedName;

/**
 * This event is fired and reports an audio playback quality change
 */
public class AudioPlaybackQualityChangedEvent extends BitmovinPlayerEvent {
    /**
     * Same "sourceQuality"/"targetQuality" keys as the download and general quality events; only
     * the event type tells them apart once serialized.
     */
    @SerializedName("sourceQuality")
    private AudioQuality oldAudioQuality;
    @SerializedName("targetQuality")
    private AudioQuality newAudioQuality;

    /**
     * Takes the old quality first and the new second, and stores both as given, with no null
     * check.
     */
    public AudioPlaybackQualityChangedEvent(AudioQuality oldAudioQuality,
                                     AudioQuality newAudioQuality) {
        this.oldAudioQuality = oldAudioQuality;
        this.newAudioQuality = newAudioQuality;
    }

    /**
     * @return the audio playback quality that has become active
     */
    public AudioQuality getNewAudioQuality() {
        return newAudioQuality;
    }

    /**
     * @return the audio playback quality that is not active any more
     */
    public AudioQuality getOldAudioQuality() {
        return oldAudioQuality;
    }
}
