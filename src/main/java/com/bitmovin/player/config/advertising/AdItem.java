package com.bitmovin.player.config.advertising;

/**
 * An ad break at a position ("pre", "post" or a time), with the sources to try in order.
 */
public class AdItem {
    private final String position;
    private final AdSource[] sources;

    public AdItem(String position, AdSource[] sources) {
        this.position = position;
        this.sources = sources;
    }

    public String getPosition() {
        return position;
    }

    public AdSource[] getSources() {
        return sources;
    }
}
