package com.bitmovin.player.api.event.data;

import com.bitmovin.player.model.Metadata;

/**
 * Fired when metadata is reached in playback; carries the metadata and its type.
 */
public class MetadataEvent extends BitmovinPlayerEvent {
    private final Metadata metadata;
    private final String type;

    public MetadataEvent(Metadata metadata, String type) {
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
