/*
 * Takes a FullscreenEnterEvent in its one method; EventListener's type argument names that event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.FullscreenEnterEvent;

public interface OnFullscreenEnterListener extends EventListener<FullscreenEnterEvent> {
    void onFullscreenEnter(FullscreenEnterEvent event);
}
