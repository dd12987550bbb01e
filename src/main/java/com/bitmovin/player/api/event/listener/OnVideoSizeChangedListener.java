/*
 * Takes a VideoSizeChangedEvent in its one method; EventListener's type argument names that event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.VideoSizeChangedEvent;

public interface OnVideoSizeChangedListener extends EventListener<VideoSizeChangedEvent> {
    void onVideoSizeChanged(VideoSizeChangedEvent event);
}
