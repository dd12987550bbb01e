package com.bitmovin.player.config.drm;

/**
 * One ClearKey key: the key and its key id (kid), both as the configuration gives them.
 */
public class ClearKeyConfigurationEntry {
    private final String key;
    private final String kid;

    public ClearKeyConfigurationEntry(String key, String kid) {
        this.key = key;
        this.kid = kid;
    }

    public String getKey() {
        return key;
    }

    public String getKid() {
        return kid;
    }
}
