package com.bitmovin.player.api.event.data;

/**
 * Fired when the player was muted.
 */
public class MutedEvent extends BitmovinPlayerEvent {
}
