/*
 * Receives a PictureInPictureEnterEvent in its one method, and the EventListener type argument
 * names that event class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.PictureInPictureEnterEvent;

public interface OnPictureInPictureEnterListener extends EventListener<PictureInPictureEnterEvent> {
    void onPictureInPictureEnter(PictureInPictureEnterEvent event);
}
