package com.bitmovin.player.api;

import com.bitmovin.player.model.MediaType;
import com.bitmovin.player.model.buffer.BufferLevel;
import com.bitmovin.player.model.buffer.BufferType;

/**
 * The player's buffer: its level per media type and side, and the target of a side (s).
 */
public interface BufferApi {
    BufferLevel getLevel(BufferType type, MediaType media);

    void setTargetLevel(BufferType type, double target);
}
