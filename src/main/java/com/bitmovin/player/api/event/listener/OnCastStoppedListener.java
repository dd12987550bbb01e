/*
 * Callback with one method for a CastStoppedEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.CastStoppedEvent;

public interface OnCastStoppedListener extends EventListener<CastStoppedEvent> {
    void onCastStopped(CastStoppedEvent event);
}
