package com.bitmovin.player.api.event.data;

/**
 * Fired when the playback position on the cast device has changed.
 */
public class CastTimeUpdatedEvent extends BitmovinPlayerEvent {
}
