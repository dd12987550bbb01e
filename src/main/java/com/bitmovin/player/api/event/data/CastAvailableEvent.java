package com.bitmovin.player.api.event.data;

/**
 * Fired when cast devices become available or stop being available.
 */
public class CastAvailableEvent extends BitmovinPlayerEvent {
}
