package com.bitmovin.player.api.event.data;

/**
 * Fired when the size of the video changed.
 */
public class VideoSizeChangedEvent extends BitmovinPlayerEvent {
}
