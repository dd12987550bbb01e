/*
 * Wraps an array of video qualities in a player event; Gson names the field "videoQualities", and
 * the array is held by reference, so the getter returns exactly what the constructor received.
 */
package com.bitmovin.player.services.cast.event.data;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.bitmovin.player.config.quality.VideoQuality;
import com.google.gson.annotations.SerializedName;

/**
 * This event contains all available video qualities of the remote player
 */

public class GetAvailableVideoQualitiesEvent extends BitmovinPlayerEvent {

    @SerializedName("videoQualities")
    private VideoQuality[] videoQualities;

    public GetAvailableVideoQualitiesEvent(VideoQuality[] videoQualities) {
        super();
        this.videoQualities = videoQualities;
    }

    public VideoQuality[] getVideoQualities() {
        return videoQualities;
    }

}
