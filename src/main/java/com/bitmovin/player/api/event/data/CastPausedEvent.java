package com.bitmovin.player.api.event.data;

/**
 * Fired when playback on the cast device has been paused.
 */
public class CastPausedEvent extends BitmovinPlayerEvent {
}
