/*
 * Single-method callback for a PlayingEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.PlayingEvent;

public interface OnPlayingListener extends EventListener<PlayingEvent> {
    void onPlaying(PlayingEvent event);
}
