package com.bitmovin.player.service.player;

import com.bitmovin.player.lifecycle.Startable;

/**
 * The player a remote session controls.
 */
public interface PlayerService extends Startable {
}
