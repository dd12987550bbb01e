package com.bitmovin.player.offline;

/**
 * Settings of the offline part: how many segments download at once.
 */
public class OfflineConfiguration {
    private final int maxSimultaneousSegmentDownloads;

    public OfflineConfiguration(int maxSimultaneousSegmentDownloads) {
        this.maxSimultaneousSegmentDownloads = maxSimultaneousSegmentDownloads;
    }

    public int getMaxSimultaneousSegmentDownloads() {
        return maxSimultaneousSegmentDownloads;
    }
}
