package com.bitmovin.player.api.event.data;

/**
 * Fired when the player leaves picture-in-picture.
 */
public class PictureInPictureExitEvent extends BitmovinPlayerEvent {
}
