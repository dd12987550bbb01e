package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;

/**
 * Marker of the one-method listeners; E is the event the listener receives.
 */
public interface EventListener<E extends BitmovinPlayerEvent> {
}
