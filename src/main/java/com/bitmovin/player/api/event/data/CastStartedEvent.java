package com.bitmovin.player.api.event.data;

/**
 * Fired when a cast session has started and playback moves to the cast device.
 */
public class CastStartedEvent extends BitmovinPlayerEvent {
}
