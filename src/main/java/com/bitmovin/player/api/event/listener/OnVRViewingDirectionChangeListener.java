/*
 * Receives a VRViewingDirectionChangeEvent in its one method, and the EventListener type argument
 * names that event class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.VRViewingDirectionChangeEvent;

public interface OnVRViewingDirectionChangeListener extends EventListener<VRViewingDirectionChangeEvent> {
    void onVRViewingDirectionChange(VRViewingDirectionChangeEvent event);
}
