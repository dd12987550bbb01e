/*
 * Receives a StallEndedEvent in its one method; EventListener's type argument names that class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.StallEndedEvent;

public interface OnStallEndedListener extends EventListener<StallEndedEvent> {
    void onStallEnded(StallEndedEvent event);
}
