package com.bitmovin.player.api.event.data;

/**
 * Fired when the loaded source is ready to play.
 */
public class ReadyEvent extends BitmovinPlayerEvent {
}
