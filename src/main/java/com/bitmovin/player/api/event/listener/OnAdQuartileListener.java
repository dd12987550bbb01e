/*
 * Single-method callback for an AdQuartileEvent, bound to that class through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AdQuartileEvent;

public interface OnAdQuartileListener extends EventListener<AdQuartileEvent> {
    void onAdQuartile(AdQuartileEvent event);
}
