package com.bitmovin.player.api.event.data;

/**
 * Fired when the player enters picture-in-picture.
 */
public class PictureInPictureEnterEvent extends BitmovinPlayerEvent {
}
