package com.bitmovin.player.service.vr;

import com.bitmovin.player.lifecycle.Startable;

/**
 * The VR state of the player: whether VR content plays and the viewing direction (degrees).
 */
public interface VrComponent extends Startable {
    boolean isVrContent();

    float[] getViewingDirection();
}
