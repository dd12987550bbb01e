/*
 * Receives an AudioAddedEvent in its one method; EventListener's type argument names that class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AudioAddedEvent;

public interface OnAudioAddedListener extends EventListener<AudioAddedEvent> {
    void onAudioAdded(AudioAddedEvent event);
}
