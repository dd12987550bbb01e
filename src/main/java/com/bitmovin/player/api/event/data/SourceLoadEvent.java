package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.media.SourceItem;

/**
 * Fired when a source starts loading; carries that source.
 */
public class SourceLoadEvent extends BitmovinPlayerEvent {
    private final SourceItem source;

    public SourceLoadEvent(SourceItem source) {
        this.source = source;
    }

    public SourceItem getSource() {
        return source;
    }
}
