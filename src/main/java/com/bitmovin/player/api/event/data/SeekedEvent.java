package com.bitmovin.player.api.event.data;

/**
 * Fired when a seek has finished.
 */
public class SeekedEvent extends BitmovinPlayerEvent {
}
