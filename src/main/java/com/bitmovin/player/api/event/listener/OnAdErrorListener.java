/*
 * Single-method callback for an AdErrorEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AdErrorEvent;

public interface OnAdErrorListener extends EventListener<AdErrorEvent> {
    void onAdError(AdErrorEvent event);
}
