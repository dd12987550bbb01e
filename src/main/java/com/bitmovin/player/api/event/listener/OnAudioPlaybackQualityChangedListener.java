/*
 * Receives an AudioPlaybackQualityChangedEvent in its one method, and the EventListener type
 * argument names that event class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AudioPlaybackQualityChangedEvent;

public interface OnAudioPlaybackQualityChangedListener extends EventListener<AudioPlaybackQualityChangedEvent> {
    void onAudioPlaybackQualityChanged(AudioPlaybackQualityChangedEvent event);
}
