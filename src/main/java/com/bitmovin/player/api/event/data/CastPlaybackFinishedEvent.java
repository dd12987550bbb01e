package com.bitmovin.player.api.event.data;

/**
 * Fired when playback on the cast device has reached the end.
 */
public class CastPlaybackFinishedEvent extends BitmovinPlayerEvent {
}
