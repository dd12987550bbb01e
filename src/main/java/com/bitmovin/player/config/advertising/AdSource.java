package com.bitmovin.player.config.advertising;

/**
 * An ad tag URL and the kind of ad server that answers it.
 */
public class AdSource {
    private final AdSourceType type;
    private final String tag;

    public AdSource(AdSourceType type, String tag) {
        this.type = type;
        this.tag = tag;
    }

    public AdSourceType getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }
}
