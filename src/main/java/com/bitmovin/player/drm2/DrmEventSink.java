/*
 * Adds no members to Startable; HlsDrmHandler implements it as its DRM event source.
 */
package com.bitmovin.player.drm2;

import com.bitmovin.player.lifecycle.Startable;

public interface DrmEventSink extends Startable {
}
