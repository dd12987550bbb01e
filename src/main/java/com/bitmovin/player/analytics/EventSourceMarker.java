package com.bitmovin.player.analytics;

/**
 * Marks the service that sends the player's usage (impressions) out; a module without it sends none.
 */
public interface EventSourceMarker {
}
