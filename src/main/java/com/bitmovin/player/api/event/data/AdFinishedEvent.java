package com.bitmovin.player.api.event.data;

/**
 * Fired when an ad played to its end.
 */
public class AdFinishedEvent extends BitmovinPlayerEvent {
}
