package com.bitmovin.player.api.event.data;

/**
 * Fired when the player licence was validated.
 */
public class LicenseValidatedEvent extends BitmovinPlayerEvent {
}
