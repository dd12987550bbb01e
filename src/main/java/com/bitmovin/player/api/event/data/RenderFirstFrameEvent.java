package com.bitmovin.player.api.event.data;

/**
 * Fired when the first video frame has been rendered.
 */
public class RenderFirstFrameEvent extends BitmovinPlayerEvent {
}
