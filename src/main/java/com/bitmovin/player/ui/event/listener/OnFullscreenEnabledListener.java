/*
 * A listener typed to FullscreenEnabledEvent through EventListener; its one method,
 * onFullscreenEnabled, receives that event.
 */
package com.bitmovin.player.ui.event.listener;

import com.bitmovin.player.ui.event.data.FullscreenEnabledEvent;
import com.bitmovin.player.api.event.listener.EventListener;

public interface OnFullscreenEnabledListener extends EventListener<FullscreenEnabledEvent> {
    void onFullscreenEnabled(FullscreenEnabledEvent event);
}
