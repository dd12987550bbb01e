/*
 * An audio rendition that carries only the id and label Quality keeps.
 */
package com.bitmovin.player.config.quality;

public class AudioQuality extends Quality {
    public AudioQuality(String id, String label) {
        super(id, label);
    }
}
