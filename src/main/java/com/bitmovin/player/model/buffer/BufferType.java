package com.bitmovin.player.model.buffer;

/**
 * Which side of the playback position a buffer level is measured on.
 */
public enum BufferType {
    FORWARD_DURATION,
    BACKWARD_DURATION
}
