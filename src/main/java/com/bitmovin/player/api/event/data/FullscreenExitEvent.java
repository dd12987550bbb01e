package com.bitmovin.player.api.event.data;

/**
 * Fired when the player view leaves full screen.
 */
public class FullscreenExitEvent extends BitmovinPlayerEvent {
}
