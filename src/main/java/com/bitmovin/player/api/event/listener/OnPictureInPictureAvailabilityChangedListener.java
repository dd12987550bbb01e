/*
 * Receives a PictureInPictureAvailabilityChangedEvent in its one method, and the EventListener
 * type argument ties the interface to that event class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.PictureInPictureAvailabilityChangedEvent;

public interface OnPictureInPictureAvailabilityChangedListener extends EventListener<PictureInPictureAvailabilityChangedEvent> {
    void onPictureInPictureAvailabilityChanged(PictureInPictureAvailabilityChangedEvent event);
}
