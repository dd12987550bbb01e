/*
 * Single-method callback for a PlayEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.PlayEvent;

public interface OnPlayListener extends EventListener<PlayEvent> {
    void onPlay(PlayEvent event);
}
