package com.bitmovin.player.vr.orientation;

import com.bitmovin.player.lifecycle.Startable;

/**
 * The device's orientation (yaw, pitch, roll in degrees) for VR viewing.
 */
public interface OrientationSensor extends Startable {
    float[] getOrientation();
}
