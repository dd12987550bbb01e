/*
 * A ClearKey DRM configuration with a fixed system UUID, no licence URL, and a list of key entries
 * copied from the constructor arguments.
 */
package com.bitmovin.player.config.drm;

import java.util.ArrayList;
import java.util.List;

/**
 * ClearKey protection: the keys are given in the configuration itself, no licence server.
 */
public class ClearKeyConfiguration extends DRMConfiguration {
    public static final java.util.UUID UUID = java.util.UUID.fromString("e2719d58-a985-b3c9-781a-b030af78d30e");

    private final List<ClearKeyConfigurationEntry> entries = new ArrayList<>();

    public ClearKeyConfiguration(ClearKeyConfigurationEntry... entries) {
        super(UUID, null);
        // Entries are added one at a time to this class's own list. A null varargs array throws
        // here.
        for (ClearKeyConfigurationEntry entry : entries) {
            this.entries.add(entry);
        }
    }

    public List<ClearKeyConfigurationEntry> getEntries() {
        // Returns the live list, so callers can add entries after construction.
        return entries;
    }
}
