package com.bitmovin.player.api.event.data;

/**
 * Fired when playback stalls because the buffer ran empty.
 */
public class StallStartedEvent extends BitmovinPlayerEvent {
}
