/*
 * Takes a MetadataParsedEvent in its one method; EventListener's type argument names that event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.MetadataParsedEvent;

public interface OnMetadataParsedListener extends EventListener<MetadataParsedEvent> {
    void onMetadataParsed(MetadataParsedEvent event);
}
