package com.bitmovin.player.api.event.data;

/**
 * Fired while the player waits for the chosen cast device to connect.
 */
public class CastWaitingForDeviceEvent extends BitmovinPlayerEvent {
}
