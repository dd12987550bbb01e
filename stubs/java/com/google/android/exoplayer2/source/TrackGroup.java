// Stand-in for ExoPlayer's source.TrackGroup (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;

import java.util.Arrays;

/**
 * Formats of one content in different qualities (one adaptation set).
 */
public final class TrackGroup {
    public final int length;
    private final Format[] formats;

    public TrackGroup(Format... formats) {
        // An empty formats array is accepted in this stub, unlike ExoPlayer, which fails on an
        // empty group.
        this.formats = formats;
        this.length = formats.length;
    }

    public Format getFormat(int index) {
        return formats[index];
    }

    public int indexOf(Format format) {
        for (int i = 0; i < formats.length; i++) {
            if (format == formats[i]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TrackGroup && Arrays.equals(formats, ((TrackGroup) obj).formats);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(formats);
    }
}
