/*
 * An event listener typed to RemoteVideoQualityChangedEvent. An implementer receives each such
 * event in its onRemoteVideoQualityChanged method.
 */
package com.bitmovin.player.services.cast.event.listener;

import com.bitmovin.player.api.event.listener.EventListener;
import com.bitmovin.player.services.cast.event.data.RemoteVideoQualityChangedEvent;

public interface OnRemoteVideoQualityChangedListener extends EventListener<RemoteVideoQualityChangedEvent> {
    void onRemoteVideoQualityChanged(RemoteVideoQualityChangedEvent event);
}
