package com.bitmovin.player.config.track;

/**
 * A WebVTT track of thumbnails.
 */
public class ThumbnailTrack extends Track {
    public ThumbnailTrack(String url) {
        super(url, null, url);
    }
}
