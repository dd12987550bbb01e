// Stand-in for ExoPlayer's util.MimeTypes (ExoPlayer is not served).
package com.google.android.exoplayer2.util;

/**
 * MIME types the player names.
 */
public final class MimeTypes {
    public static final String VIDEO_MP4 = "video/mp4";
    public static final String AUDIO_MP4 = "audio/mp4";
    public static final String TEXT_VTT = "text/vtt";
    public static final String APPLICATION_SUBRIP = "application/x-subrip";
    public static final String APPLICATION_TTML = "application/ttml+xml";
    public static final String APPLICATION_MPD = "application/dash+xml";
    public static final String APPLICATION_M3U8 = "application/x-mpegURL";
    public static final String APPLICATION_SS = "application/vnd.ms-sstr+xml";
    public static final String APPLICATION_EMSG = "application/x-emsg";

    private MimeTypes() {
    }
}
