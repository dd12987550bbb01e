package com.bitmovin.player.ui.event.data;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;

/**
 * Fired when the full screen mode was made unavailable.
 */
public class FullscreenDisabledEvent extends BitmovinPlayerEvent {
}
