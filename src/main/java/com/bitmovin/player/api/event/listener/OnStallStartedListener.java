/*
 * Receives a StallStartedEvent in its one method; EventListener's type argument names that class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.StallStartedEvent;

public interface OnStallStartedListener extends EventListener<StallStartedEvent> {
    void onStallStarted(StallStartedEvent event);
}
