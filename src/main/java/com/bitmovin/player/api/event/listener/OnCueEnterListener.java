/*
 * Single-method callback for a CueEnterEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.CueEnterEvent;

public interface OnCueEnterListener extends EventListener<CueEnterEvent> {
    void onCueEnter(CueEnterEvent event);
}
