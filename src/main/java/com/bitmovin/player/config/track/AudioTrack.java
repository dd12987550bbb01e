package com.bitmovin.player.config.track;

/**
 * An audio track (e.g. one language) of the source.
 */
public class AudioTrack extends Track {
    public AudioTrack(String id, String label) {
        super(id, label);
    }
}
