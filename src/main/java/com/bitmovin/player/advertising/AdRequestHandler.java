/*
 * Single-method callback that handles a scheduled ad item together with its current load state.
 */
package com.bitmovin.player.advertising;

interface AdRequestHandler {
    void handle(ScheduledAdItem adItem, AdLoadState loadState);
}
