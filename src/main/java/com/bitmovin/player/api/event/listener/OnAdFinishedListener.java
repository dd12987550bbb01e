/*
 * Single-method callback for an AdFinishedEvent, bound to that class through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AdFinishedEvent;

public interface OnAdFinishedListener extends EventListener<AdFinishedEvent> {
    void onAdFinished(AdFinishedEvent event);
}
