package com.bitmovin.player.api.event.data;

/**
 * Fired when the user starts casting, before a device is connected.
 */
public class CastStartEvent extends BitmovinPlayerEvent {
}
