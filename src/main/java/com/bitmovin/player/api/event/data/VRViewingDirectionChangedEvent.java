package com.bitmovin.player.api.event.data;

/**
 * Fired when the VR viewing direction has changed.
 */
public class VRViewingDirectionChangedEvent extends BitmovinPlayerEvent {
}
