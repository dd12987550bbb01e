/*
 * An event listener typed to GetAvailableAudioEvent. An implementer receives each such event in
 * its onGetAvailableAudio method.
 */
package com.bitmovin.player.services.cast.event.listener;

import com.bitmovin.player.api.event.listener.EventListener;
import com.bitmovin.player.services.cast.event.data.GetAvailableAudioEvent;

public interface OnGetAvailableAudioListener extends EventListener<GetAvailableAudioEvent> {
    void onGetAvailableAudio(GetAvailableAudioEvent event);
}
