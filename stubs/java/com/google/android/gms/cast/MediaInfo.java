// Stand-in for Google Cast's MediaInfo (Google Play services cast, not served): the media a receiver is asked to load.
package com.google.android.gms.cast;

import org.json.JSONObject;

import java.util.List;

public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;

    private final String contentId;
    private int streamType;
    private String contentType;
    private MediaMetadata metadata;
    private JSONObject customData;
    private long streamDuration = -1L;
    private List<MediaTrack> mediaTracks;

    MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    /** Duration in ms; negative for a live stream. */
    public long X0() {
        return streamDuration;
    }

    /** The device sets the duration (ms) once it has read the loaded media's manifest. */
    public void setStreamDuration(long streamDuration) {
        this.streamDuration = streamDuration;
    }

    /** The media's tracks, or null when none are known. */
    public List<MediaTrack> H0() {
        return mediaTracks;
    }

    public static class Builder {
        private final MediaInfo mediaInfo;

        public Builder(String contentId) {
            mediaInfo = new MediaInfo(contentId);
        }

        public Builder setStreamType(int streamType) {
            mediaInfo.streamType = streamType;
            return this;
        }

        /** Sets the content type. */
        public Builder b(String contentType) {
            mediaInfo.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            mediaInfo.metadata = metadata;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            mediaInfo.customData = customData;
            return this;
        }

        public MediaInfo build() {
            return mediaInfo;
        }
    }
}
