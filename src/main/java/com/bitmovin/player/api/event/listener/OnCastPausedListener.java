/*
 * Callback with one method for a CastPausedEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.CastPausedEvent;

public interface OnCastPausedListener extends EventListener<CastPausedEvent> {
    void onCastPaused(CastPausedEvent event);
}
