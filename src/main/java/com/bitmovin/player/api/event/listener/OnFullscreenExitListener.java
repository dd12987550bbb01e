/*
 * Takes a FullscreenExitEvent in its one method; EventListener's type argument names that event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.FullscreenExitEvent;

public interface OnFullscreenExitListener extends EventListener<FullscreenExitEvent> {
    void onFullscreenExit(FullscreenExitEvent event);
}
