package com.bitmovin.player.config.advertising;

/**
 * An ad break at a position ("pre", "post" or a time), with the sources to try in order.
 */
public class AdItem {
    private final String position;
    private final AdSource[] sources;
    private final Double replaceContentDuration;

    public AdItem(String position, AdSource[] sources) {
        this(position, null, sources);
    }

    /**
     * An item whose ads play in place of the given seconds of content.
     */
    public AdItem(String position, Double replaceContentDuration, AdSource... sources) {
        this.position = position;
        this.replaceContentDuration = replaceContentDuration;
        this.sources = sources;
    }

    public String getPosition() {
        return position;
    }

    public AdSource[] getSources() {
        return sources;
    }

    public Double getReplaceContentDuration() {
        return replaceContentDuration;
    }
}
