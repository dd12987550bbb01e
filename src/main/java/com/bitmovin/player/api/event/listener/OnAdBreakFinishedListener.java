/*
 * Takes an AdBreakFinishedEvent in its one method; the EventListener type argument names that
 * event class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AdBreakFinishedEvent;

public interface OnAdBreakFinishedListener extends EventListener<AdBreakFinishedEvent> {
    void onAdBreakFinished(AdBreakFinishedEvent event);
}
