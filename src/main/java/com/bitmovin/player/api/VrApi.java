package com.bitmovin.player.api;

/**
 * The player's VR controls.
 */
public interface VrApi {
}
