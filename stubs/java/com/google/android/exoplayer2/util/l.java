// Stand-in for ExoPlayer's util.FileTypes; the callers name it l and its members by letters (ExoPlayer is not served).
package com.google.android.exoplayer2.util;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/**
 * Infers the container file type (constants below) from a MIME type (a), response headers (b)
 * or a URI (c); -1 when unknown.
 */
public final class l {
    public static final int UNKNOWN = -1;
    public static final int MP4 = 8;
    public static final int TS = 11;
    public static final int WEBVTT = 13;

    private l() {
    }

    /** From a MIME type. */
    public static int a(String mimeType) {
        if (mimeType == null) {
            return UNKNOWN;
        }
        switch (mimeType) {
            case "video/mp4":
            case "audio/mp4":
            case "application/mp4":
                return MP4;
            case "video/mp2t":
                return TS;
            case "text/vtt":
                return WEBVTT;
            default:
                return UNKNOWN;
        }
    }

    /** From the Content-Type response header. */
    public static int b(Map<String, List<String>> responseHeaders) {
        if (responseHeaders == null) {
            return UNKNOWN;
        }
        List<String> contentTypes = responseHeaders.get("Content-Type");
        String contentType = contentTypes == null || contentTypes.isEmpty() ? null : contentTypes.get(0);
        if (contentType != null && contentType.contains(";")) {
            contentType = contentType.substring(0, contentType.indexOf(';'));
        }
        return a(contentType == null ? null : contentType.trim());
    }

    /** From the file extension of the URI. */
    public static int c(Uri uri) {
        String path = uri.getLastPathSegment();
        if (path == null) {
            return UNKNOWN;
        }
        if (path.endsWith(".mp4") || path.endsWith(".m4s") || path.endsWith(".m4v") || path.endsWith(".m4a") || path.endsWith(".cmfv")) {
            return MP4;
        } else if (path.endsWith(".ts") || path.startsWith(".ts", path.length() - 4)) {
            return TS;
        } else if (path.endsWith(".vtt") || path.endsWith(".webvtt")) {
            return WEBVTT;
        }
        return UNKNOWN;
    }
}
