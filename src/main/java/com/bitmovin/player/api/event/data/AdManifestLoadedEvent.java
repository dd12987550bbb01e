package com.bitmovin.player.api.event.data;

/**
 * Fired when an ad response has loaded.
 */
public class AdManifestLoadedEvent extends BitmovinPlayerEvent {
}
