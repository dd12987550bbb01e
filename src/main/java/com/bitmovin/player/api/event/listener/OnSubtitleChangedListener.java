/*
 * Takes a SubtitleChangedEvent in its one method; EventListener's type argument names that event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.SubtitleChangedEvent;

public interface OnSubtitleChangedListener extends EventListener<SubtitleChangedEvent> {
    void onSubtitleChanged(SubtitleChangedEvent event);
}
