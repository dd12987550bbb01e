/*
 * Receives an AudioDownloadQualityChangedEvent in its one method, and the EventListener type
 * argument names that event class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AudioDownloadQualityChangedEvent;

public interface OnAudioDownloadQualityChangedListener extends EventListener<AudioDownloadQualityChangedEvent> {
    void onAudioDownloadQualityChanged(AudioDownloadQualityChangedEvent event);
}
