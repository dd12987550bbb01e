package com.bitmovin.player.api.event.data;

/**
 * Fired when the player was unmuted.
 */
public class UnmutedEvent extends BitmovinPlayerEvent {
}
