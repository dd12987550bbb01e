/*
 * Holds the ids of two video qualities in a player event, serialized by Gson under the keys
 * "targetQualityId" and "sourceQualityId".
 */
package com.bitmovin.player.services.cast.event.data;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.google.gson.annotations.SerializedName;

/**
 * Emitted when the remote video quality changes
 */

public class RemoteVideoQualityChangedEvent extends BitmovinPlayerEvent {
    @SerializedName("targetQualityId")
    private String targetQualityId;

    @SerializedName("sourceQualityId")
    private String sourceQualityId;

    /**
     * The target id is the first argument and the source id the second; a caller that passes them
     * the other way round swaps what the two getters return.
     */
    public RemoteVideoQualityChangedEvent(String targetQuality, String sourceQuality) {
        super();
        this.targetQualityId = targetQuality;
        this.sourceQualityId = sourceQuality;
    }

    public String getSourceQualityId() {
        return sourceQualityId;
    }

    public String getTargetQualityId() {
        return targetQualityId;
    }
}
