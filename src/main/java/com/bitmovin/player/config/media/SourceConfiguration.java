package com.bitmovin.player.config.media;

import java.util.ArrayList;
import java.util.List;

/**
 * The source items to play, in the order they were added.
 */
public class SourceConfiguration {
    private final List<SourceItem> sourceItems = new ArrayList<>();

    public void addSourceItem(SourceItem sourceItem) {
        sourceItems.add(sourceItem);
    }

    public List<SourceItem> getSourceItems() {
        return sourceItems;
    }
}
