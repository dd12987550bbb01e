/*
 * Single-method callback for a PausedEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.PausedEvent;

public interface OnPausedListener extends EventListener<PausedEvent> {
    void onPaused(PausedEvent event);
}
