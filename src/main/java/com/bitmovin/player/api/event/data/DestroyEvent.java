package com.bitmovin.player.api.event.data;

/**
 * Fired when the player is destroyed.
 */
public class DestroyEvent extends BitmovinPlayerEvent {
}
