/*
 * Holds a source's VR content type, which starts as NONE until the setter replaces it.
 */
package com.bitmovin.player.config.vr;

/**
 * VR settings of a source item.
 */
public class VRConfiguration {
    private VRContentType vrContentType = VRContentType.NONE;

    public VRContentType getVrContentType() {
        return vrContentType;
    }

    public void setVrContentType(VRContentType vrContentType) {
        this.vrContentType = vrContentType;
    }
}
