/*
 * Whether a pause or resume request awaits confirmation.
 */
package com.bitmovin.player.offline.download;

enum PauseState {
    NONE,
    PAUSED,
    RESUMED
}
