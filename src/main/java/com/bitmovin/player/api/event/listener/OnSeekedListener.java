/*
 * Single-method callback for a SeekedEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.SeekedEvent;

public interface OnSeekedListener extends EventListener<SeekedEvent> {
    void onSeeked(SeekedEvent event);
}
