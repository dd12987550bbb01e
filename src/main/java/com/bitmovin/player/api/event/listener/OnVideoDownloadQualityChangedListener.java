/*
 * Receives a VideoDownloadQualityChangedEvent in its one method, and the EventListener type
 * argument names that event class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.VideoDownloadQualityChangedEvent;

public interface OnVideoDownloadQualityChangedListener extends EventListener<VideoDownloadQualityChangedEvent> {
    void onVideoDownloadQualityChanged(VideoDownloadQualityChangedEvent event);
}
