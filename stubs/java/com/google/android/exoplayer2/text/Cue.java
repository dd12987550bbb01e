// Stand-in for ExoPlayer's text.Cue; the callers name its fields and most builder members by letters (ExoPlayer is not served).
package com.google.android.exoplayer2.text;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * A cue of text or an image, with its placement. Fields: a text, b text alignment, c bitmap,
 * d line, e line type, f line anchor, g position, h position anchor, i size, j bitmap height,
 * k window colour set, l window colour.
 */
public final class Cue {
    public static final float DIMEN_UNSET = -Float.MAX_VALUE;
    public static final int TYPE_UNSET = Integer.MIN_VALUE;
    public static final int ANCHOR_TYPE_START = 0;
    public static final int ANCHOR_TYPE_MIDDLE = 1;
    public static final int ANCHOR_TYPE_END = 2;
    public static final int LINE_TYPE_FRACTION = 0;
    public static final int LINE_TYPE_NUMBER = 1;

    public final CharSequence a;
    public final Layout.Alignment b;
    public final Bitmap c;
    public final float d;
    public final int e;
    public final int f;
    public final float g;
    public final int h;
    public final float i;
    public final float j;
    public final boolean k;
    public final int l;

    private Cue(CharSequence text, Layout.Alignment textAlignment, Bitmap bitmap, float line, int lineType, int lineAnchor,
                float position, int positionAnchor, float size, float bitmapHeight, boolean windowColorSet, int windowColor) {
        this.a = text;
        this.b = textAlignment;
        this.c = bitmap;
        this.d = line;
        this.e = lineType;
        this.f = lineAnchor;
        this.g = position;
        this.h = positionAnchor;
        this.i = size;
        this.j = bitmapHeight;
        this.k = windowColorSet;
        this.l = windowColor;
    }

    public Cue(CharSequence text) {
        this(text, null, null, DIMEN_UNSET, TYPE_UNSET, TYPE_UNSET, DIMEN_UNSET, TYPE_UNSET, DIMEN_UNSET, DIMEN_UNSET, false, 0);
    }

    /**
     * Builds cues.
     */
    public static final class Builder {
        private CharSequence text;
        private Bitmap bitmap;
        private Layout.Alignment textAlignment;
        private float line = DIMEN_UNSET;
        private int lineType = TYPE_UNSET;
        private int lineAnchor = TYPE_UNSET;
        private float position = DIMEN_UNSET;
        private int positionAnchor = TYPE_UNSET;
        private float size = DIMEN_UNSET;
        private float bitmapHeight = DIMEN_UNSET;
        private boolean windowColorSet;
        private int windowColor;

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /** Bitmap height as a fraction of the viewport. */
        public Builder g(float bitmapHeight) {
            this.bitmapHeight = bitmapHeight;
            return this;
        }

        /** Line and its type. */
        public Builder h(float line, int lineType) {
            this.line = line;
            this.lineType = lineType;
            return this;
        }

        /** Line anchor. */
        public Builder i(int lineAnchor) {
            this.lineAnchor = lineAnchor;
            return this;
        }

        /** Position. */
        public Builder j(float position) {
            this.position = position;
            return this;
        }

        /** Position anchor. */
        public Builder k(int positionAnchor) {
            this.positionAnchor = positionAnchor;
            return this;
        }

        /** Size. */
        public Builder l(float size) {
            this.size = size;
            return this;
        }

        /** Text alignment. */
        public Builder n(Layout.Alignment textAlignment) {
            this.textAlignment = textAlignment;
            return this;
        }

        /** Window colour (and marks it set). */
        public Builder q(int windowColor) {
            this.windowColor = windowColor;
            this.windowColorSet = true;
            return this;
        }

        /** Builds the cue. */
        public Cue a() {
            return new Cue(text, textAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor, size,
                    bitmapHeight, windowColorSet, windowColor);
        }
    }
}
