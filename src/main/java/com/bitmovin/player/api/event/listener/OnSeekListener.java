/*
 * Single-method callback for a SeekEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.SeekEvent;

public interface OnSeekListener extends EventListener<SeekEvent> {
    void onSeek(SeekEvent event);
}
