/*
 * An event listener typed to GetAvailableAudioQualitiesEvent. An implementer receives each such
 * event in its onGetAvailableAudioQualities method.
 */
package com.bitmovin.player.services.cast.event.listener;

import com.bitmovin.player.api.event.listener.EventListener;
import com.bitmovin.player.services.cast.event.data.GetAvailableAudioQualitiesEvent;

public interface OnGetAvailableAudioQualitiesListener extends EventListener<GetAvailableAudioQualitiesEvent> {
    void onGetAvailableAudioQualities(GetAvailableAudioQualitiesEvent event);
}
