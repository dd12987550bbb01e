// Stand-in for ExoPlayer's PlaybackParameters (ExoPlayer is not served).
package com.google.android.exoplayer2;

/**
 * Playback speed and pitch (1 is normal).
 */
public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f);

    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed) {
        this(speed, 1f);
    }

    /**
     * There is no check here, while ExoPlayer rejects a speed or pitch that is not above zero.
     */
    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PlaybackParameters)) {
            return false;
        }
        PlaybackParameters other = (PlaybackParameters) obj;
        return speed == other.speed && pitch == other.pitch;
    }

    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(speed) + Float.floatToIntBits(pitch);
    }
}
