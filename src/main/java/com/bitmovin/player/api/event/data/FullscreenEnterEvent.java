package com.bitmovin.player.api.event.data;

/**
 * Fired when the player view enters full screen.
 */
public class FullscreenEnterEvent extends BitmovinPlayerEvent {
}
