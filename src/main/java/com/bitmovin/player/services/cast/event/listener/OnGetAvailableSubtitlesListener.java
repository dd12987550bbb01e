/*
 * An event listener typed to GetAvailableSubtitlesEvent. An implementer receives each such event
 * in its onGetAvailableSubtitles method.
 */
package com.bitmovin.player.services.cast.event.listener;

import com.bitmovin.player.api.event.listener.EventListener;
import com.bitmovin.player.services.cast.event.data.GetAvailableSubtitlesEvent;

public interface OnGetAvailableSubtitlesListener extends EventListener<GetAvailableSubtitlesEvent> {
    void onGetAvailableSubtitles(GetAvailableSubtitlesEvent event);
}
