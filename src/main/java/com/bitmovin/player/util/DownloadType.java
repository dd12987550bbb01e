package com.bitmovin.player.util;

/**
 * The kinds of downloads the offline part makes, by the MIME type their requests carry. The same
 * string is read as value and as MIME type.
 */
public enum DownloadType {
    Dash("application/dash+xml"),
    Hls("application/x-mpegURL"),
    SmoothStreaming("application/vnd.ms-sstr+xml"),
    WebVtt("text/vtt");

    private final String value;

    DownloadType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getMimeType() {
        return value;
    }

    /** Subtitle downloads; its WebVtt is the same type as DownloadType.WebVtt. */
    public enum SubtitleType {
        WebVtt(DownloadType.WebVtt.getValue());

        private final String value;

        SubtitleType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getMimeType() {
            return value;
        }
    }

    /** Progressive file downloads. */
    public enum ContainerType {
        Mp4("video/mp4");

        private final String value;

        ContainerType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getMimeType() {
            return value;
        }
    }
}
