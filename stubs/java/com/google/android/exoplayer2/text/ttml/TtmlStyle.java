// Stand-in for ExoPlayer's text.ttml.TtmlStyle (ExoPlayer is not served).
package com.google.android.exoplayer2.text.ttml;

import android.text.Layout;

/**
 * The style of a TTML element: its id and the attributes the player reads. chain() takes every
 * attribute this style has not set from an ancestor style.
 */
public final class TtmlStyle {
    public static final int UNSPECIFIED = -1;

    private String id;
    private Integer fontColor;
    private Integer backgroundColor;
    private String fontFamily;
    private int bold = UNSPECIFIED;
    private int italic = UNSPECIFIED;
    private Layout.Alignment textAlign;

    /**
     * Inherits only these six attributes; ExoPlayer's chain also inherits font size, underline,
     * line-through and other attributes.
     */
    public TtmlStyle chain(TtmlStyle ancestor) {
        if (ancestor == null) {
            return this;
        }
        if (fontColor == null) {
            fontColor = ancestor.fontColor;
        }
        if (backgroundColor == null) {
            backgroundColor = ancestor.backgroundColor;
        }
        if (fontFamily == null) {
            fontFamily = ancestor.fontFamily;
        }
        if (bold == UNSPECIFIED) {
            bold = ancestor.bold;
        }
        if (italic == UNSPECIFIED) {
            italic = ancestor.italic;
        }
        if (textAlign == null) {
            textAlign = ancestor.textAlign;
        }
        return this;
    }

    public String getId() {
        return id;
    }

    public TtmlStyle setId(String id) {
        this.id = id;
        return this;
    }

    public boolean hasFontColor() {
        return fontColor != null;
    }

    /**
     * When unset, the null unboxes into a NullPointerException; ExoPlayer's throws
     * IllegalStateException.
     */
    public int getFontColor() {
        return fontColor;
    }

    public TtmlStyle setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public boolean hasBackgroundColor() {
        return backgroundColor != null;
    }

    /**
     * Likewise a NullPointerException when unset, where ExoPlayer throws IllegalStateException.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public TtmlStyle setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public TtmlStyle setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
        return this;
    }

    public boolean isBold() {
        return bold == 1;
    }

    public TtmlStyle setBold(boolean bold) {
        this.bold = bold ? 1 : 0;
        return this;
    }

    public boolean isItalic() {
        return italic == 1;
    }

    public TtmlStyle setItalic(boolean italic) {
        this.italic = italic ? 1 : 0;
        return this;
    }

    public Layout.Alignment getTextAlign() {
        return textAlign;
    }

    public TtmlStyle setTextAlign(Layout.Alignment textAlign) {
        this.textAlign = textAlign;
        return this;
    }
}
