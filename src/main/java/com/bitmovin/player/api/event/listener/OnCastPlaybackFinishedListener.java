/*
 * Callback with one method for a CastPlaybackFinishedEvent, tied to that event class through
 * EventListener's type argument.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.CastPlaybackFinishedEvent;

public interface OnCastPlaybackFinishedListener extends EventListener<CastPlaybackFinishedEvent> {
    void onCastPlaybackFinished(CastPlaybackFinishedEvent event);
}
