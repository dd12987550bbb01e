package com.bitmovin.player.service.track.thumbnail;

import com.bitmovin.player.lifecycle.Startable;

/**
 * The thumbnail part of the player while casting; its callers only start and stop it.
 */
public interface ThumbnailController extends Startable {
}
