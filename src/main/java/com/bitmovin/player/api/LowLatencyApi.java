package com.bitmovin.player.api;

/**
 * The player's low-latency live controls.
 */
public interface LowLatencyApi {
}
