/*
 * Callback with one method for a CastAvailableEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.CastAvailableEvent;

public interface OnCastAvailableListener extends EventListener<CastAvailableEvent> {
    void onCastAvailable(CastAvailableEvent event);
}
