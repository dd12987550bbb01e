// Stand-in for ExoPlayer's text.TextOutput (ExoPlayer is not served).
package com.google.android.exoplayer2.text;

import java.util.List;

/**
 * Told of the cues to show now.
 */
public interface TextOutput {
    void onCues(List<Cue> cues);
}
