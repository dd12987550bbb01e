package com.bitmovin.player.model;

import java.util.List;

/**
 * Timed metadata of the content: its entries and the presentation time (s) they belong to.
 */
public class Metadata {
    private final List<?> entries;
    private final double startTime;

    public Metadata(List<?> entries, double startTime) {
        this.entries = entries;
        this.startTime = startTime;
    }

    public List<?> getEntries() {
        return entries;
    }

    public int length() {
        return entries.size();
    }

    public Object get(int index) {
        return entries.get(index);
    }

    public double getStartTime() {
        return startTime;
    }
}
