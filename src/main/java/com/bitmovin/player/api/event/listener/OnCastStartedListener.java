/*
 * Callback with one method for a CastStartedEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.CastStartedEvent;

public interface OnCastStartedListener extends EventListener<CastStartedEvent> {
    void onCastStarted(CastStartedEvent event);
}
