/*
 * Receives a SourceLoadEvent in its one method; EventListener's type argument names that class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.SourceLoadEvent;

public interface OnSourceLoadListener extends EventListener<SourceLoadEvent> {
    void onSourceLoad(SourceLoadEvent event);
}
