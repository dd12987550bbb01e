/*
 * A listener typed to FullscreenDisabledEvent through EventListener; its one method,
 * onFullscreenDisabled, receives that event.
 */
package com.bitmovin.player.ui.event.listener;

import com.bitmovin.player.ui.event.data.FullscreenDisabledEvent;
import com.bitmovin.player.api.event.listener.EventListener;

public interface OnFullscreenDisabledListener extends EventListener<FullscreenDisabledEvent> {
    void onFullscreenDisabled(FullscreenDisabledEvent event);
}
