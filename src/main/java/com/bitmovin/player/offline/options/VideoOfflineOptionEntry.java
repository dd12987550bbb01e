/*
 * Holds a video track's format data, including its width, height and frame rate, next to the id,
 * stream key and state kept by the base entry; everything but the inherited action is fixed once
 * built.
 */
package com.bitmovin.player.offline.options;

import com.google.android.exoplayer2.offline.StreamKey;

/**
 * A video track offered for download, with the format data its downloader passes in.
 */
public class VideoOfflineOptionEntry extends OfflineOptionEntry {
    private final int bitrate;
    private final String mimeType;
    private final String codecs;
    private final String language;
    private final int width;
    private final int height;
    /**
     * Kept as the float passed in, so a fractional rate such as 29.97 is not rounded.
     */
    private final float frameRate;

    /**
     * Values are stored as given, without checks, so a track whose size or rate is unknown arrives
     * with whatever value the caller supplied.
     */
    public VideoOfflineOptionEntry(String id, int bitrate, String mimeType, String codecs, String language, int width,
                                   int height, float frameRate, StreamKey streamKey, OfflineOptionEntryState state) {
        super(id, streamKey, state);
        this.bitrate = bitrate;
        this.mimeType = mimeType;
        this.codecs = codecs;
        this.language = language;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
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

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getFrameRate() {
        return frameRate;
    }
}
