/*
 * Receives a VideoPlaybackQualityChangedEvent in its one method, and the EventListener type
 * argument names that event class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.VideoPlaybackQualityChangedEvent;

public interface OnVideoPlaybackQualityChangedListener extends EventListener<VideoPlaybackQualityChangedEvent> {
    void onVideoPlaybackQualityChanged(VideoPlaybackQualityChangedEvent event);
}
