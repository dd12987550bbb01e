package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.quality.VideoQuality;
import com.google.gson.annotations.SerializedName;

/**
 * This event is fired and reports a video playback quality change
 */
public class VideoPlaybackQualityChangedEvent extends BitmovinPlayerEvent {
    /**
     * Same "sourceQuality"/"targetQuality" keys as the download and general video quality events;
     * only the event type tells them apart once serialized.
     */
    @SerializedName("sourceQuality")
    private VideoQuality oldVideoQuality;
    @SerializedName("targetQuality")
    private VideoQuality newVideoQuality;

    public VideoPlaybackQualityChangedEvent(VideoQuality oldVideoQuality, VideoQuality newVideoQuality) {
        this.oldVideoQuality = oldVideoQuality;
        this.newVideoQuality = newVideoQuality;
    }

    /**
     * @return the video playback quality that has become active
     **/
    public VideoQuality getNewVideoQuality() {
        return newVideoQuality;
    }

    /**
     * @return the video playback quality that is not active any more
     */
    public VideoQuality getOldVideoQuality() {
        return oldVideoQuality;
    }
}
