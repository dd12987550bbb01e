// Stand-in for ExoPlayer's source.smoothstreaming.manifest.SsManifest (ExoPlayer is not served).
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

import com.google.android.exoplayer2.Format;

/**
 * A Smooth Streaming manifest: duration (us), whether it is live, and its stream elements.
 */
public class SsManifest {
    /**
     * A stream (video, audio or text) with its quality levels as formats.
     */
    public static class StreamElement {
        public final int type;
        public final Format[] formats;

        public StreamElement(int type, Format[] formats) {
            this.type = type;
            this.formats = formats;
        }
    }

    public final long durationUs;
    public final boolean isLive;
    public final StreamElement[] streamElements;

    public SsManifest(long durationUs, boolean isLive, StreamElement[] streamElements) {
        this.durationUs = durationUs;
        this.isLive = isLive;
        this.streamElements = streamElements;
    }
}
