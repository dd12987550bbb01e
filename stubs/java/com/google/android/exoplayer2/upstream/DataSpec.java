// Stand-in for ExoPlayer's upstream.DataSpec (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * What to read: the URI, the HTTP method and body, the byte range, a cache key, flags and
 * request headers.
 */
public final class DataSpec {
    public static final int HTTP_METHOD_GET = 1;
    public static final int HTTP_METHOD_POST = 2;
    public static final int HTTP_METHOD_HEAD = 3;
    public static final int FLAG_ALLOW_GZIP = 1;

    public final Uri uri;
    public final int httpMethod;
    public final byte[] httpBody;
    public final long absoluteStreamPosition;
    public final long position;
    public final long length;
    public final String key;
    public final int flags;
    public final Map<String, String> httpRequestHeaders;

    public DataSpec(Uri uri) {
        this(uri, 0, -1);
    }

    public DataSpec(Uri uri, long position, long length) {
        this(uri, HTTP_METHOD_GET, null, position, position, length, null, 0);
    }

    public DataSpec(Uri uri, int httpMethod, byte[] httpBody, long absoluteStreamPosition, long position,
                    long length, String key, int flags) {
        this(uri, httpMethod, httpBody, absoluteStreamPosition, position, length, key, flags,
                Collections.<String, String>emptyMap());
    }

    public DataSpec(Uri uri, int httpMethod, byte[] httpBody, long absoluteStreamPosition, long position,
                    long length, String key, int flags, Map<String, String> httpRequestHeaders) {
        // ExoPlayer's DataSpec rejects a negative position or absoluteStreamPosition and a length
        // that is neither positive nor unset; this stub keeps whatever it is given.
        this.uri = uri;
        this.httpMethod = httpMethod;
        this.httpBody = httpBody;
        this.absoluteStreamPosition = absoluteStreamPosition;
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
        this.httpRequestHeaders = Collections.unmodifiableMap(new HashMap<>(httpRequestHeaders));
    }

    public boolean isFlagSet(int flag) {
        return (flags & flag) == flag;
    }

    public DataSpec withUri(Uri newUri) {
        return new DataSpec(newUri, httpMethod, httpBody, absoluteStreamPosition, position, length, key, flags, httpRequestHeaders);
    }

    @Override
    public String toString() {
        return "DataSpec[" + uri + ", " + position + ", " + length + ", " + key + ", " + flags + "]";
    }
}
