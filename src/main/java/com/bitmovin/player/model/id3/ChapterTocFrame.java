/*
 * Holds one ID3 table-of-contents entry under the fixed frame id CTOC: its element id, whether it
 * is the root, whether its children are ordered, the element ids of its children, and its nested
 * frames.
 */
package com.bitmovin.player.model.id3;

/**
 * An ID3 table of contents: its element id, flags, child element ids and sub-frames.
 */
public class ChapterTocFrame extends Id3Frame {
    private final String elementId;
    private final boolean root;
    private final boolean ordered;
    private final String[] children;
    private final Id3Frame[] subFrames;

    public ChapterTocFrame(String elementId, boolean root, boolean ordered, String[] children, Id3Frame[] subFrames) {
        super("CTOC");
        this.elementId = elementId;
        this.root = root;
        this.ordered = ordered;
        // Both arrays are stored as the references given.
        this.children = children;
        this.subFrames = subFrames;
    }

    public String getElementId() {
        return elementId;
    }

    public boolean isRoot() {
        return root;
    }

    public boolean isOrdered() {
        return ordered;
    }

    public String[] getChildren() {
        return children;
    }

    public Id3Frame[] getSubFrames() {
        return subFrames;
    }
}
