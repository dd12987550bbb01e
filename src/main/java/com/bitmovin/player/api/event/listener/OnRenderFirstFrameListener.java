/*
 * Takes a RenderFirstFrameEvent in its one method; EventListener's type argument names that event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.RenderFirstFrameEvent;

public interface OnRenderFirstFrameListener extends EventListener<RenderFirstFrameEvent> {
    void onRenderFirstFrame(RenderFirstFrameEvent event);
}
