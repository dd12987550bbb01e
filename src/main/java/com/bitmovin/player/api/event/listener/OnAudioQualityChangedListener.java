/*
 * Receives an AudioQualityChangedEvent in its one method, and the EventListener type argument
 * names that event class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AudioQualityChangedEvent;

public interface OnAudioQualityChangedListener extends EventListener<AudioQualityChangedEvent> {
    void onAudioQualityChanged(AudioQualityChangedEvent event);
}
