/*
 * An event listener typed to RemoteAudioQualityChangedEvent. An implementer receives each such
 * event in its onRemoteAudioQualityChanged method.
 */
package com.bitmovin.player.services.cast.event.listener;

import com.bitmovin.player.api.event.listener.EventListener;
import com.bitmovin.player.services.cast.event.data.RemoteAudioQualityChangedEvent;

public interface OnRemoteAudioQualityChangedListener extends EventListener<RemoteAudioQualityChangedEvent> {
    void onRemoteAudioQualityChanged(RemoteAudioQualityChangedEvent event);
}
