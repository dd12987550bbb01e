package com.bitmovin.player.api.event.data;

/**
 * Fired when the VR viewing direction is being changed.
 */
public class VRViewingDirectionChangeEvent extends BitmovinPlayerEvent {
}
