package com.bitmovin.player.vr;

import com.bitmovin.player.api.VrApi;

/**
 * The VR API of a player without VR (a remote player): no VR content.
 */
public class VrApiImpl2 implements VrApi {
    public boolean isVrContent() {
        return false;
    }
}
