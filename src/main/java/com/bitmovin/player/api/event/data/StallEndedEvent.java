package com.bitmovin.player.api.event.data;

/**
 * Fired when playback resumes after a stall.
 */
public class StallEndedEvent extends BitmovinPlayerEvent {
}
