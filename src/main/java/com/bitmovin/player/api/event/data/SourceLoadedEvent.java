package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.media.SourceItem;

/**
 * Fired when a source has been loaded; carries that source when known.
 */
public class SourceLoadedEvent extends BitmovinPlayerEvent {
    private final SourceItem sourceItem;

    public SourceLoadedEvent() {
        this(null);
    }

    public SourceLoadedEvent(SourceItem sourceItem) {
        this.sourceItem = sourceItem;
    }

    public SourceItem getSourceItem() {
        return sourceItem;
    }
}
