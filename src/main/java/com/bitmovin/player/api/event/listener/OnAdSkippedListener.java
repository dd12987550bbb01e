/*
 * Single-method callback for an AdSkippedEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AdSkippedEvent;

public interface OnAdSkippedListener extends EventListener<AdSkippedEvent> {
    void onAdSkipped(AdSkippedEvent event);
}
