/*
 * Single-method callback for an AdClickedEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AdClickedEvent;

public interface OnAdClickedListener extends EventListener<AdClickedEvent> {
    void onAdClicked(AdClickedEvent event);
}
