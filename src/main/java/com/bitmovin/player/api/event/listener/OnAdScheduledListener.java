/*
 * Single-method callback for an AdScheduledEvent, bound to that class through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AdScheduledEvent;

public interface OnAdScheduledListener extends EventListener<AdScheduledEvent> {
    void onAdScheduled(AdScheduledEvent event);
}
