// Stand-in for ExoPlayer's source.dash.manifest.RangedUri (ExoPlayer is not served).
package com.google.android.exoplayer2.source.dash.manifest;

import android.net.Uri;

/**
 * A byte range (start, length; -1 for to the end) of a URI given relative to a base URL.
 */
public final class RangedUri {
    public final long start;
    public final long length;
    private final String referenceUri;

    public RangedUri(String referenceUri, long start, long length) {
        this.referenceUri = referenceUri == null ? "" : referenceUri;
        this.start = start;
        this.length = length;
    }

    public String resolveUriString(String baseUri) {
        if (baseUri == null || baseUri.isEmpty()) {
            return referenceUri;
        }
        if (referenceUri.isEmpty()) {
            return baseUri;
        }
        try {
            return new java.net.URI(baseUri).resolve(referenceUri).toString();
        } catch (java.net.URISyntaxException e) {
            return referenceUri;
        }
    }

    public Uri resolveUri(String baseUri) {
        return Uri.parse(resolveUriString(baseUri));
    }
}
