/*
 * Takes a VRStereoChangedEvent in its one method; EventListener's type argument names that event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.VRStereoChangedEvent;

public interface OnVRStereoChangedListener extends EventListener<VRStereoChangedEvent> {
    void onVRStereoChanged(VRStereoChangedEvent event);
}
