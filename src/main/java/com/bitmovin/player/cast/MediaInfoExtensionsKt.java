/*
 * Reads the stream duration from MediaInfo.X0() in milliseconds: positive values are converted to
 * seconds, and a negative value marks a live stream.
 */
package com.bitmovin.player.cast;

import com.bitmovin.player.util.TimeUtils;
import com.google.android.gms.cast.MediaInfo;

public final class MediaInfoExtensionsKt {
    public static final double getStreamDurationSeconds(MediaInfo receiver) {
        Long duration;
        if (receiver != null) {
            duration = receiver.X0();
            // A zero or negative duration, as with a live stream, yields 0.0 rather than a
            // negative number of seconds.
            if (duration <= 0L) {
                duration = null;
            }
            if (duration != null) {
                return TimeUtils.millisecondsToSeconds(duration);
            }
        }
        return 0.0;
    }

    public static final boolean isLiveStream(MediaInfo receiver) {
        // A zero duration counts as neither live nor a positive duration.
        return receiver != null && receiver.X0() < 0;
    }
}
