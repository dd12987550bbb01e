package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.quality.AudioQuality;
import com.google.gson.annotations.SerializedName;

/**
 * This event is fired and reports an audio download quality change
 */
public class AudioDownloadQualityChangedEvent extends BitmovinPlayerEvent {
    /**
     * Serialized as "sourceQuality"/"targetQuality", the same keys the playback and general
     * quality events use, so the JSON alone does not tell these events apart.
     */
    @SerializedName("sourceQuality")
    private AudioQuality oldAudioQuality;
    @SerializedName("targetQuality")
    private AudioQuality newAudioQuality;

    public AudioDownloadQualityChangedEvent(AudioQuality oldAudioQuality, AudioQuality newAudioQuality) {
        this.oldAudioQuality = oldAudioQuality;
        this.newAudioQuality = newAudioQuality;
    }

    /**
     * @return the new audio download quality that has been initiated to download
     */
    public AudioQuality getNewAudioQuality() {
        return newAudioQuality;
    }

    /**
     * @return the old audio download quality that is not active anymore
     */
    public AudioQuality getOldAudioQuality() {
        return oldAudioQuality;
    }
}
