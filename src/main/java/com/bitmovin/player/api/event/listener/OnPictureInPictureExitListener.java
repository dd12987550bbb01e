/*
 * Receives a PictureInPictureExitEvent in its one method, and the EventListener type argument
 * names that event class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.PictureInPictureExitEvent;

public interface OnPictureInPictureExitListener extends EventListener<PictureInPictureExitEvent> {
    void onPictureInPictureExit(PictureInPictureExitEvent event);
}
