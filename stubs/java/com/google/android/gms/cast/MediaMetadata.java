// Stand-in for Google Cast's MediaMetadata (Google Play services cast, not served): title, description and images sent with the media.
package com.google.android.gms.cast;

import java.util.HashMap;
import java.util.Map;

public class MediaMetadata {
    public static final int MEDIA_TYPE_GENERIC = 0;

    private final int mediaType;
    private final Map<String, String> strings = new HashMap<>();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    public void putString(String key, String value) {
        strings.put(key, value);
    }
}
