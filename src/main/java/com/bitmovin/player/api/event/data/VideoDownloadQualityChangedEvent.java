package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.quality.VideoQuality;
import com.google.gson.annotations.SerializedName;

/**
 * This event is fired and reports a video download quality change
 */
public class VideoDownloadQualityChangedEvent extends BitmovinPlayerEvent {
    /**
     * Serialized as "sourceQuality"/"targetQuality", the same keys the playback and general
     * quality events use, so the JSON alone does not tell these events apart.
     */
    @SerializedName("sourceQuality")
    private VideoQuality oldVideoQuality;
    @SerializedName("targetQuality")
    private VideoQuality newVideoQuality;

    public VideoDownloadQualityChangedEvent(VideoQuality oldVideoQuality, VideoQuality newVideoQuality) {
        this.oldVideoQuality = oldVideoQuality;
        this.newVideoQuality = newVideoQuality;
    }

    /**
     * @return the new video download quality that has been initiated to download
     */
    public VideoQuality getNewVideoQuality() {
        return newVideoQuality;
    }

    /**
     * @return the old video download quality that is not active anymore
     */
    public VideoQuality getOldVideoQuality() {
        return oldVideoQuality;
    }
}
