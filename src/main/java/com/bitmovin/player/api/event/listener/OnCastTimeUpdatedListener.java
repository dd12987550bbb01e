/*
 * Takes a CastTimeUpdatedEvent in its one method; EventListener's type argument names that event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.CastTimeUpdatedEvent;

public interface OnCastTimeUpdatedListener extends EventListener<CastTimeUpdatedEvent> {
    void onCastTimeUpdated(CastTimeUpdatedEvent event);
}
