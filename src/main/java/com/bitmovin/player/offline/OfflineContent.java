package com.bitmovin.player.offline;

import com.bitmovin.player.config.media.SourceItem;

/**
 * One source kept for offline use: its id, the folder its files live under, and the source.
 */
public class OfflineContent {
    private final String contentID;
    private final String rootFolder;
    private final SourceItem sourceItem;

    public OfflineContent(String contentID, String rootFolder, SourceItem sourceItem) {
        this.contentID = contentID;
        this.rootFolder = rootFolder;
        this.sourceItem = sourceItem;
    }

    public String getContentID() {
        return contentID;
    }

    public String getRootFolder() {
        return rootFolder;
    }

    public SourceItem getSourceItem() {
        return sourceItem;
    }
}
