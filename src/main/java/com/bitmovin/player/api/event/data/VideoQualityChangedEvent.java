package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.quality.VideoQuality;
import com.google.gson.annotations.SerializedName;

/**
 * This event is fired and reports a video quality change
 */
public class VideoQualityChangedEvent extends BitmovinPlayerEvent {
    /**
     * Old quality maps to "sourceQuality" and new to "targetQuality", the same keys the download
     * and playback variants of this event use.
     */
    @SerializedName("sourceQuality")
    private VideoQuality oldVideoQuality;
    @SerializedName("targetQuality")
    private VideoQuality newVideoQuality;

    public VideoQualityChangedEvent(VideoQuality oldVideoQuality,
                                    VideoQuality newVideoQuality) {
        this.oldVideoQuality = oldVideoQuality;
        this.newVideoQuality = newVideoQuality;
    }

    /**
     * @return the video quality that has become active
     **/
    public VideoQuality getNewVideoQuality() {
        return newVideoQuality;
    }

    /**
     * @return the video quality that is not active any more
     */
    public VideoQuality getOldVideoQuality() {
        return oldVideoQuality;
    }
}
