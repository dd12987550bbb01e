/*
 * Takes an AdBreakStartedEvent in its one method; the EventListener type argument names that event
 * class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AdBreakStartedEvent;

public interface OnAdBreakStartedListener extends EventListener<AdBreakStartedEvent> {
    void onAdBreakStarted(AdBreakStartedEvent event);
}
