package com.bitmovin.player.api.event.data;

/**
 * Fired when playback reached the end of the source.
 */
public class PlaybackFinishedEvent extends BitmovinPlayerEvent {
}
