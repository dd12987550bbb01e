package com.bitmovin.player.api.event.data;

import com.bitmovin.player.model.Metadata;

/**
 * Fired when metadata was parsed from the content; carries the metadata and its type.
 */
public class MetadataParsedEvent extends BitmovinPlayerEvent {
    private final Metadata metadata;
    private final String type;

    public MetadataParsedEvent(Metadata metadata, String type) {
        this.metadata = metadata;
        this.type = type;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public String getType() {
        return type;
    }
}
