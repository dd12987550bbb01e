/*
 * An event listener typed to GetAvailableVideoQualitiesEvent. An implementer receives each such
 * event in its onGetAvailableVideoQualities method.
 */
package com.bitmovin.player.services.cast.event.listener;

import com.bitmovin.player.api.event.listener.EventListener;
import com.bitmovin.player.services.cast.event.data.GetAvailableVideoQualitiesEvent;

public interface OnGetAvailableVideoQualitiesListener extends EventListener<GetAvailableVideoQualitiesEvent> {
    void onGetAvailableVideoQualities(GetAvailableVideoQualitiesEvent event);
}
