/*
 * Single-method callback for an AdStartedEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AdStartedEvent;

public interface OnAdStartedListener extends EventListener<AdStartedEvent> {
    void onAdStarted(AdStartedEvent event);
}
