/*
 * Callback with one method for a CastPlayingEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.CastPlayingEvent;

public interface OnCastPlayingListener extends EventListener<CastPlayingEvent> {
    void onCastPlaying(CastPlayingEvent event);
}
