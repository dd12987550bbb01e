package com.bitmovin.player.service.projection;

import com.bitmovin.player.config.vr.VRContentType;
import com.bitmovin.player.lifecycle.Startable;

/**
 * The VR projection of the loaded source.
 */
public interface ProjectionSource extends Startable {
    VRContentType getContentType();
}
