/*
 * Single-method callback for an UnmutedEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.UnmutedEvent;

public interface OnUnmutedListener extends EventListener<UnmutedEvent> {
    void onUnmuted(UnmutedEvent event);
}
