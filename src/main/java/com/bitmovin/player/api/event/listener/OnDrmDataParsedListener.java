/*
 * Receives a DrmDataParsedEvent in its one method; EventListener's type argument names that class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.DrmDataParsedEvent;

public interface OnDrmDataParsedListener extends EventListener<DrmDataParsedEvent> {
    void onDrmDataParsed(DrmDataParsedEvent event);
}
