package com.bitmovin.player.api.event.data;

/**
 * Fired when picture-in-picture became available or unavailable.
 */
public class PictureInPictureAvailabilityChangedEvent extends BitmovinPlayerEvent {
}
