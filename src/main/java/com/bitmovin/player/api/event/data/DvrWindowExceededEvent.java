package com.bitmovin.player.api.event.data;

/**
 * Fired when the time shift of a live stream left the DVR window.
 */
public class DvrWindowExceededEvent extends BitmovinPlayerEvent {
}
