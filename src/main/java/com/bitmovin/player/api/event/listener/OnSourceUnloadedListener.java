/*
 * Takes a SourceUnloadedEvent in its one method; EventListener's type argument names that event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.SourceUnloadedEvent;

public interface OnSourceUnloadedListener extends EventListener<SourceUnloadedEvent> {
    void onSourceUnloaded(SourceUnloadedEvent event);
}
