// Stand-in for ExoPlayer's text.ttml.TtmlRegion (ExoPlayer is not served).
package com.google.android.exoplayer2.text.ttml;

import com.google.android.exoplayer2.text.Cue;

/**
 * A TTML region: where its cues go, as fractions of the viewport (Cue.DIMEN_UNSET when not given).
 */
public final class TtmlRegion {
    public final String id;
    public final float position;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float width;
    public final float height;

    public TtmlRegion(String id) {
        this(id, Cue.DIMEN_UNSET, Cue.DIMEN_UNSET, Cue.TYPE_UNSET, Cue.TYPE_UNSET, Cue.DIMEN_UNSET, Cue.DIMEN_UNSET);
    }

    public TtmlRegion(String id, float position, float line, int lineType, int lineAnchor, float width, float height) {
        this.id = id;
        this.position = position;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.width = width;
        this.height = height;
    }
}
