package com.bitmovin.player.api.event.data;

/**
 * Fired when an ad response starts loading.
 */
public class AdManifestLoadEvent extends BitmovinPlayerEvent {
}
