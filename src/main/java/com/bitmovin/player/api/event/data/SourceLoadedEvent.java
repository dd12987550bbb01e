package com.bitmovin.player.api.event.data;

/**
 * Fired when a source has been loaded.
 */
public class SourceLoadedEvent extends BitmovinPlayerEvent {
}
