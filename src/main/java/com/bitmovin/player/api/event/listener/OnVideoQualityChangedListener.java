/*
 * Receives a VideoQualityChangedEvent in its one method, and the EventListener type argument names
 * that event class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.VideoQualityChangedEvent;

public interface OnVideoQualityChangedListener extends EventListener<VideoQualityChangedEvent> {
    void onVideoQualityChanged(VideoQualityChangedEvent event);
}
