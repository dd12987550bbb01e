/*
 * Receives a VRViewingDirectionChangedEvent in its one method, and the EventListener type argument
 * names that event class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.VRViewingDirectionChangedEvent;

public interface OnVRViewingDirectionChangedListener extends EventListener<VRViewingDirectionChangedEvent> {
    void onVRViewingDirectionChanged(VRViewingDirectionChangedEvent event);
}
