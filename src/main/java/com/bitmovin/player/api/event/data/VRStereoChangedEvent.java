package com.bitmovin.player.api.event.data;

import com.google.gson.annotations.SerializedName;

/**
 * Event fired when the stereo state of the VR rendering changes.
 */
public class VRStereoChangedEvent extends BitmovinPlayerEvent {
    /**
     * Serialized as "stereo": true for stereoscopic playback, false otherwise.
     */
    @SerializedName("stereo")
    private boolean stereo;

    /**
     * Constructs a new VRStereoChangedEvent
     *
     * @param stereo whether VR playback is now stereoscopic.
     */
    public VRStereoChangedEvent(boolean stereo) {
        this.stereo = stereo;
    }

    /**
     * @return whether VR playback is now stereoscopic.
     */
    public boolean isStereo() {
        return stereo;
    }
}
