package com.bitmovin.player.mediasource;

import com.bitmovin.player.config.network.HttpRequestType;

public final class HttpRequestTypeMapper {
    /**
     * Maps a track type (1 audio, 2 video, 3 text) to its {@link HttpRequestType}.
     */
    public static final HttpRequestType toHttpRequestType(int httpDataTypeIndex) {
        switch (httpDataTypeIndex) {
            case 1: return HttpRequestType.MEDIA_AUDIO;
            case 2: return HttpRequestType.MEDIA_VIDEO;
            case 3: return HttpRequestType.MEDIA_SUBTITLES;
            // Any other value, including 0 and negatives, maps to UNKNOWN instead of throwing.
            default: return HttpRequestType.UNKNOWN;
        }
    }
}
