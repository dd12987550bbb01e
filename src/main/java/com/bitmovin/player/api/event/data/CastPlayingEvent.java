package com.bitmovin.player.api.event.data;

/**
 * Fired when playback on the cast device has started or resumed.
 */
public class CastPlayingEvent extends BitmovinPlayerEvent {
}
