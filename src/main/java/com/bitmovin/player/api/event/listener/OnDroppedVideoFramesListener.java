/*
 * Takes a DroppedVideoFramesEvent in its one method; EventListener's type argument names that
 * event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.DroppedVideoFramesEvent;

public interface OnDroppedVideoFramesListener extends EventListener<DroppedVideoFramesEvent> {
    void onDroppedVideoFrames(DroppedVideoFramesEvent event);
}
