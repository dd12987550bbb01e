// Stand-in for ExoPlayer's ExoPlaybackException (ExoPlayer is not served).
package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * A failure of playback: of the source (loading), of a renderer, or unexpected.
 */
public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;
    public static final int TYPE_REMOTE = 3;
    public static final int TYPE_OUT_OF_MEMORY = 4;

    public final int type;

    /**
     * Only the type and cause are kept, and only types 0 to 2 have factories here; ExoPlayer's
     * exception also records the failing renderer's index.
     */
    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }

    public static ExoPlaybackException createForRenderer(Exception cause) {
        return new ExoPlaybackException(TYPE_RENDERER, cause);
    }

    public static ExoPlaybackException createForUnexpected(RuntimeException cause) {
        return new ExoPlaybackException(TYPE_UNEXPECTED, cause);
    }

    public IOException getSourceException() {
        if (type != TYPE_SOURCE) {
            throw new IllegalStateException();
        }
        return (IOException) getCause();
    }

    public Exception getRendererException() {
        if (type != TYPE_RENDERER) {
            throw new IllegalStateException();
        }
        return (Exception) getCause();
    }

    public RuntimeException getUnexpectedException() {
        if (type != TYPE_UNEXPECTED) {
            throw new IllegalStateException();
        }
        return (RuntimeException) getCause();
    }
}
