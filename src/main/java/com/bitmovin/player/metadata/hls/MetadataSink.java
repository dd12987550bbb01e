/*
 * Marker type: a Startable that adds no members of its own.
 */
package com.bitmovin.player.metadata.hls;

import com.bitmovin.player.lifecycle.Startable;

public interface MetadataSink extends Startable {
}
