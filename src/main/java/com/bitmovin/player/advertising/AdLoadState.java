/*
 * Load states for a scheduled ad item; the waterfall loader sets NOT_LOADED and ERROR.
 */
package com.bitmovin.player.advertising;

enum AdLoadState {
    NOT_LOADED,
    LOADING,
    LOADED,
    ERROR
}
