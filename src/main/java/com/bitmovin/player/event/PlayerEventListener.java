/*
 * Java-style callback for one event type, bridged into Kotlin function listeners by the emitter
 * extensions.
 */
package com.bitmovin.player.event;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;

public interface PlayerEventListener<E extends BitmovinPlayerEvent> {
    void onEvent(E event);
}
