/*
 * Holds one ID3 comment under the fixed frame id COMM: its language, a short description and the
 * comment text, each stored as given.
 */
package com.bitmovin.player.model.id3;

/**
 * An ID3 comment.
 */
public class CommentFrame extends Id3Frame {
    private final String language;
    private final String description;
    private final String text;

    public CommentFrame(String language, String description, String text) {
        super("COMM");
        this.language = language;
        this.description = description;
        this.text = text;
    }

    public String getLanguage() {
        return language;
    }

    public String getDescription() {
        return description;
    }

    public String getText() {
        return text;
    }
}
