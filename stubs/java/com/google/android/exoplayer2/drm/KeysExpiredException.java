// Stand-in for ExoPlayer's drm.KeysExpiredException (ExoPlayer is not served).
package com.google.android.exoplayer2.drm;

/**
 * The keys of a DRM session have expired.
 */
public final class KeysExpiredException extends Exception {
}
