/*
 * Receives an AudioChangedEvent in its one method; EventListener's type argument names that class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AudioChangedEvent;

public interface OnAudioChangedListener extends EventListener<AudioChangedEvent> {
    void onAudioChanged(AudioChangedEvent event);
}
