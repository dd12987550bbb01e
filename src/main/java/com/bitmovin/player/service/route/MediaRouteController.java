package com.bitmovin.player.service.route;

import com.bitmovin.player.lifecycle.Startable;

/**
 * Carries the cast receiver's media quality changes to the player while casting.
 */
public interface MediaRouteController extends Startable {
}
