/*
 * Single-method callback for a CueExitEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.CueExitEvent;

public interface OnCueExitListener extends EventListener<CueExitEvent> {
    void onCueExit(CueExitEvent event);
}
