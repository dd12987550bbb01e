package com.bitmovin.player.config.track;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * A subtitle cue: its time span (s), its text (plain and HTML) or image, and where and how it is
 * placed on the screen (line, position and size as fractions of the view, with their anchors).
 */
public class Cue {
    /**
     * Which point of the cue box the line or position refers to.
     */
    public enum AnchorType {
        /**
         * UNSET sits at Integer.MIN_VALUE, so it cannot collide with the real codes 0 to 2.
         */
        ANCHOR_TYPE_UNSET(Integer.MIN_VALUE),
        ANCHOR_TYPE_START(0),
        ANCHOR_TYPE_MIDDLE(1),
        ANCHOR_TYPE_END(2);

        private final int value;

        AnchorType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * The anchor of the given engine value; unknown values are unset.
         */
        public static AnchorType fromValue(int value) {
            // Scans all four constants, so fromValue(1) returns ANCHOR_TYPE_MIDDLE, while
            // fromValue(7) matches nothing and falls through to ANCHOR_TYPE_UNSET.
            for (AnchorType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return ANCHOR_TYPE_UNSET;
        }
    }

    /**
     * Whether the line is a fraction of the view height or a line number.
     */
    public enum LineType {
        /**
         * As with AnchorType, UNSET uses Integer.MIN_VALUE, away from 0 (fraction) and 1 (number).
         */
        LINE_TYPE_UNSET(Integer.MIN_VALUE),
        LINE_TYPE_FRACTION(0),
        LINE_TYPE_NUMBER(1);

        private final int value;

        LineType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * The line type of the given engine value; unknown values are unset.
         */
        public static LineType fromValue(int value) {
            // fromValue(0) gives LINE_TYPE_FRACTION; any code other than 0, 1 or Integer.MIN_VALUE
            // falls back to LINE_TYPE_UNSET.
            for (LineType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return LINE_TYPE_UNSET;
        }
    }

    /**
     * start and end are the only non-final fields, so a cue's time span can be shifted after it is
     * built while everything else stays fixed.
     */
    private double start;
    private double end;
    private final String text;
    private final String html;
    private final Bitmap image;
    private final Layout.Alignment textAlignment;
    /**
     * This value is read according to lineType: with LINE_TYPE_FRACTION the default 0.85 means 85%
     * of the view height, and with LINE_TYPE_NUMBER it is a line number.
     */
    private final float line;
    private final LineType lineType;
    private final AnchorType lineAnchor;
    /**
     * The default 0.5 with a middle position anchor puts the middle of the cue box at half the
     * view.
     */
    private final float fractionalPosition;
    private final AnchorType positionAnchor;
    private final float size;
    /**
     * The short constructors pass 0 here, the image one included, so image cues made that way
     * carry no bitmap height.
     */
    private final float bitmapHeight;
    /**
     * The flag tells whether windowColor holds a colour. The short constructors pass false with 0,
     * so check the flag before using the colour.
     */
    private final boolean windowColorSet;
    private final int windowColor;

    /**
     * A text cue with a null image and null alignment; text and html are stored as given and
     * either may be null.
     */
    public Cue(double start, double end, String text, String html) {
        this(start, end, text, html, null, null, 0.85f, LineType.LINE_TYPE_FRACTION, AnchorType.ANCHOR_TYPE_MIDDLE,
                0.5f, AnchorType.ANCHOR_TYPE_MIDDLE, 1.0f, 0f, false, 0);
    }

    /**
     * An image cue whose text, html and alignment are null, so readers should check getImage
     * before relying on the text getters.
     */
    public Cue(double start, double end, Bitmap image) {
        this(start, end, null, null, image, null, 0.85f, LineType.LINE_TYPE_FRACTION, AnchorType.ANCHOR_TYPE_MIDDLE,
                0.5f, AnchorType.ANCHOR_TYPE_MIDDLE, 1.0f, 0f, false, 0);
    }

    /**
     * Stores every argument with no range or null checks, so an end before start or a null
     * lineType is kept as passed.
     */
    public Cue(double start, double end, String text, String html, Bitmap image, Layout.Alignment textAlignment,
               float line, LineType lineType, AnchorType lineAnchor, float fractionalPosition,
               AnchorType positionAnchor, float size, float bitmapHeight, boolean windowColorSet, int windowColor) {
        this.start = start;
        this.end = end;
        this.text = text;
        this.html = html;
        this.image = image;
        this.textAlignment = textAlignment;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.fractionalPosition = fractionalPosition;
        this.positionAnchor = positionAnchor;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
    }

    public double getStart() {
        return start;
    }

    /**
     * There is no check that start stays at or below end.
     */
    public void setStart(double start) {
        this.start = start;
    }

    public double getEnd() {
        return end;
    }

    public void setEnd(double end) {
        this.end = end;
    }

    public String getText() {
        return text;
    }

    public String getHtml() {
        return html;
    }

    public Bitmap getImage() {
        return image;
    }

    public Layout.Alignment getTextAlignment() {
        return textAlignment;
    }

    public float getLine() {
        return line;
    }

    public LineType getLineType() {
        return lineType;
    }

    public AnchorType getLineAnchor() {
        return lineAnchor;
    }

    public float getFractionalPosition() {
        return fractionalPosition;
    }

    public AnchorType getPositionAnchor() {
        return positionAnchor;
    }

    public float getSize() {
        return size;
    }

    public float getBitmapHeight() {
        return bitmapHeight;
    }

    public boolean isWindowColorSet() {
        return windowColorSet;
    }

    public int getWindowColor() {
        return windowColor;
    }
}
