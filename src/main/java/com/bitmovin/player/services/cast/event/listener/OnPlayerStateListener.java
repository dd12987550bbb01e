/*
 * An event listener typed to PlayerStateEvent. An implementer receives each such event in its
 * onPlayerState method.
 */
package com.bitmovin.player.services.cast.event.listener;

import com.bitmovin.player.api.event.listener.EventListener;
import com.bitmovin.player.services.cast.event.data.PlayerStateEvent;

public interface OnPlayerStateListener extends EventListener<PlayerStateEvent> {
    void onPlayerState(PlayerStateEvent event);
}
