package com.bitmovin.player.vr;

/**
 * Renders VR video: the video frames, projected for the viewing direction.
 */
public interface VrRenderer {
    /**
     * The player the renderer takes its VR settings from.
     */
    void setPlayerApi(com.bitmovin.player.api.PlayerAPI playerApi);
}
