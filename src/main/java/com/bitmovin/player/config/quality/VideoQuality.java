package com.bitmovin.player.config.quality;

/**
 * A video rendition; the bitrate is in bits per second.
 */
public class VideoQuality extends Quality {
    private final int bitrate;

    public VideoQuality(String id, String label, int bitrate) {
        super(id, label);
        this.bitrate = bitrate;
    }

    public int getBitrate() {
        return bitrate;
    }
}
