/*
 * Single-method callback for a DestroyEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.DestroyEvent;

public interface OnDestroyListener extends EventListener<DestroyEvent> {
    void onDestroy(DestroyEvent event);
}
