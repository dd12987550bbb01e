/*
 * Single-method callback for a CastStartEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.CastStartEvent;

public interface OnCastStartListener extends EventListener<CastStartEvent> {
    void onCastStart(CastStartEvent event);
}
