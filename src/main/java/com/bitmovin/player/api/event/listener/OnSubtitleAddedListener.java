/*
 * Receives a SubtitleAddedEvent in its one method; EventListener's type argument names that class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.SubtitleAddedEvent;

public interface OnSubtitleAddedListener extends EventListener<SubtitleAddedEvent> {
    void onSubtitleAdded(SubtitleAddedEvent event);
}
