package com.bitmovin.player.api.event.data;

/**
 * Fired when the player counted an impression.
 */
public class ImpressionEvent extends BitmovinPlayerEvent {
}
