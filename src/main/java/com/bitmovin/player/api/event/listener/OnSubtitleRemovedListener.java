/*
 * Takes a SubtitleRemovedEvent in its one method; EventListener's type argument names that event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.SubtitleRemovedEvent;

public interface OnSubtitleRemovedListener extends EventListener<SubtitleRemovedEvent> {
    void onSubtitleRemoved(SubtitleRemovedEvent event);
}
