/*
 * Receives an AudioRemovedEvent in its one method; EventListener's type argument names that class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AudioRemovedEvent;

public interface OnAudioRemovedListener extends EventListener<AudioRemovedEvent> {
    void onAudioRemoved(AudioRemovedEvent event);
}
