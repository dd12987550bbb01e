package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.quality.AudioQuality;
import com.google.gson.annotations.SerializedName;

/**
 * This event is fired and reports an audio quality change
 */
public class AudioQualityChangedEvent extends BitmovinPlayerEvent {
    /**
     * Old quality maps to "sourceQuality" and new to "targetQuality", the same keys the download
     * and playback variants of this event use.
     */
    @SerializedName("sourceQuality")
    private AudioQuality oldAudioQuality;
    @SerializedName("targetQuality")
    private AudioQuality newAudioQuality;

    public AudioQualityChangedEvent(AudioQuality oldAudioQuality,
                                    AudioQuality newAudioQuality) {
        this.oldAudioQuality = oldAudioQuality;
        this.newAudioQuality = newAudioQuality;
    }

    /**
     * @return the audio quality that has become active
     **/
    public AudioQuality getNewAudioQuality() {
        return newAudioQuality;
    }

    /**
     * @return the audio quality that is not active any more
     */
    public AudioQuality getOldAudioQuality() {
        return oldAudioQuality;
    }
}
