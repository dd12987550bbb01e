// Stand-in for ExoPlayer's audio.MediaCodecAudioRenderer (ExoPlayer is not served).
package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Renderer;

/**
 * Takes the audio tracks; it decodes and plays nothing.
 */
public final class MediaCodecAudioRenderer implements Renderer {
    @Override
    public int getTrackType() {
        return C.TRACK_TYPE_AUDIO;
    }
}
