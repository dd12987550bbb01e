// Stand-in for Google Cast's MediaSeekOptions (Google Play services cast, not served): a seek target in ms, or the live edge.
package com.google.android.gms.cast;

public class MediaSeekOptions {
    private final long position;
    private final boolean seekToInfinite;

    MediaSeekOptions(long position, boolean seekToInfinite) {
        this.position = position;
        this.seekToInfinite = seekToInfinite;
    }

    public long getPosition() {
        return position;
    }

    public boolean isSeekToInfinite() {
        return seekToInfinite;
    }

    public static final class Builder {
        private long position;
        private boolean seekToInfinite;

        public Builder setPosition(long position) {
            this.position = position;
            return this;
        }

        public Builder setIsSeekToInfinite(boolean seekToInfinite) {
            this.seekToInfinite = seekToInfinite;
            return this;
        }

        public MediaSeekOptions build() {
            return new MediaSeekOptions(position, seekToInfinite);
        }
    }
}
