/*
 * Holds a text track's bitrate, MIME type, codecs and language next to the base entry's id, stream
 * key and state; after construction only the inherited action can change.
 */
package com.bitmovin.player.offline.options;

import com.google.android.exoplayer2.offline.StreamKey;

/**
 * A text track offered for download, with the format data its downloader passes in.
 */
public class TextOfflineOptionEntry extends OfflineOptionEntry {
    private final int bitrate;
    private final String mimeType;
    private final String codecs;
    private final String language;

    /**
     * Unlike the audio and video entries, it takes no channel, size or rate data; every value is
     * stored unchecked.
     */
    public TextOfflineOptionEntry(String id, int bitrate, String mimeType, String codecs, String language,
                                  StreamKey streamKey, OfflineOptionEntryState state) {
        super(id, streamKey, state);
        this.bitrate = bitrate;
        this.mimeType = mimeType;
        this.codecs = codecs;
        this.language = language;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getCodecs() {
        return codecs;
    }

    public String getLanguage() {
        return language;
    }
}
