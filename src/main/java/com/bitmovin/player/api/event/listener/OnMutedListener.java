/*
 * Single-method callback for a MutedEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.MutedEvent;

public interface OnMutedListener extends EventListener<MutedEvent> {
    void onMuted(MutedEvent event);
}
