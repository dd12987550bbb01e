package com.bitmovin.player.config.network;

import com.bitmovin.player.model.drm.DrmData;

import java.util.Map;

/**
 * A licence request, with the DRM data (the PSSH box) it is made for.
 */
public class DrmRequest extends HttpRequest {
    private final DrmData drmData;

    public DrmRequest(DrmData drmData, String url, Map<String, String> headers, byte[] body, String method) {
        super(url, headers, body, method);
        this.drmData = drmData;
    }

    public DrmData getDrmData() {
        return drmData;
    }
}
