package com.bitmovin.player.config.drm;

/**
 * Turns the DRM system's key request into the body sent to the licence server.
 */
public interface PrepareMessageCallback {
    byte[] prepareMessage(byte[] keyMessage);
}
