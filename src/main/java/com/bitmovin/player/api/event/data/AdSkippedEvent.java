package com.bitmovin.player.api.event.data;

/**
 * Fired when the viewer skipped an ad.
 */
public class AdSkippedEvent extends BitmovinPlayerEvent {
}
