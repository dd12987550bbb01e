package com.bitmovin.player.api.event.data;

import com.bitmovin.player.model.drm.DrmData;

/**
 * Fired when DRM data was found in the content; carries that data.
 */
public class DrmDataParsedEvent extends BitmovinPlayerEvent {
    private final DrmData drmData;

    public DrmDataParsedEvent(DrmData drmData) {
        this.drmData = drmData;
    }

    public DrmData getDrmData() {
        return drmData;
    }
}
