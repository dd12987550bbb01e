package com.bitmovin.player.api.event.data;

/**
 * Fired when an ad started playing.
 */
public class AdStartedEvent extends BitmovinPlayerEvent {
}
