package com.bitmovin.player.api.event.data;

/**
 * Fired when the cast session has ended and playback is back on this device.
 */
public class CastStoppedEvent extends BitmovinPlayerEvent {
}
