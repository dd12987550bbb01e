/*
 * Each VrApi call is passed straight on to the VrComponent given at construction. No result is
 * cached here, so every call reads the component's current state.
 */
package com.bitmovin.player.vr;

import com.bitmovin.player.api.VrApi;
import com.bitmovin.player.service.vr.VrComponent;

/**
 * The VR API over the player's VR component.
 */
public class VrApiImpl implements VrApi {
    private final VrComponent vrComponent;

    public VrApiImpl(VrComponent vrComponent) {
        this.vrComponent = vrComponent;
    }

    public boolean isVrContent() {
        return vrComponent.isVrContent();
    }

    public float[] getViewingDirection() {
        return vrComponent.getViewingDirection();
    }
}
