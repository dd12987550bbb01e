/*
 * Converts Cast MediaTrack objects into player AudioTrack and SubtitleTrack values. Both
 * conversions use the same fallback chain for the label and set their boolean arguments to false.
 */
package com.bitmovin.player.cast;

import com.bitmovin.player.config.track.AudioTrack;
import com.bitmovin.player.config.track.SubtitleTrack;
import com.google.android.gms.cast.MediaTrack;

import kotlin.jvm.internal.Intrinsics;

public final class MediaTrackMappersKt {
    public static final AudioTrack toAudioTrack(MediaTrack receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$toAudioTrack");
        // Use the first non-null of m0(), i0() and g0() as the label
        String label = receiver.m0();
        if (label == null) {
            label = receiver.i0();
        }
        if (label == null) {
            // String.valueOf turns g0() into text whatever its value, so the label is never null;
            // for example a g0() of 3 gives the label "3".
            label = String.valueOf(receiver.g0());
        }
        // i0() is passed unchanged, so it can be null here even when the label came from it or
        // from g0().
        return new AudioTrack(receiver.Y(), label, String.valueOf(receiver.g0()), false,
                receiver.i0(), null);
    }

    public static final SubtitleTrack toSubtitleTrack(MediaTrack receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$toSubtitleTrack");
        // Use the first non-null of m0(), i0() and g0() as the label
        String label = receiver.m0();
        if (label == null) {
            label = receiver.i0();
        }
        if (label == null) {
            label = String.valueOf(receiver.g0());
        }
        // Unlike the audio mapping, b0() is passed as an extra second argument.
        return new SubtitleTrack(receiver.Y(), receiver.b0(), label, String.valueOf(receiver.g0()), false,
                receiver.i0(), false, null);
    }
}
