/*
 * Receives a SourceLoadedEvent in its one method; EventListener's type argument names that class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.SourceLoadedEvent;

public interface OnSourceLoadedListener extends EventListener<SourceLoadedEvent> {
    void onSourceLoaded(SourceLoadedEvent event);
}
