package com.bitmovin.player.api.event.data;

/**
 * Fired when the source has been unloaded.
 */
public class SourceUnloadedEvent extends BitmovinPlayerEvent {
}
