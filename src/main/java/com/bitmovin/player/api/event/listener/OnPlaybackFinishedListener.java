/*
 * Takes a PlaybackFinishedEvent in its one method; EventListener's type argument names that event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.PlaybackFinishedEvent;

public interface OnPlaybackFinishedListener extends EventListener<PlaybackFinishedEvent> {
    void onPlaybackFinished(PlaybackFinishedEvent event);
}
