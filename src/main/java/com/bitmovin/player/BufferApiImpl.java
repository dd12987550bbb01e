/*
 * Reads and sets buffer levels by passing each call straight to the buffer controller given at
 * construction, with no checks or conversions of its own.
 */
package com.bitmovin.player;

import com.bitmovin.player.api.BufferApi;
import com.bitmovin.player.buffer.BufferController;
import com.bitmovin.player.model.MediaType;
import com.bitmovin.player.model.buffer.BufferLevel;
import com.bitmovin.player.model.buffer.BufferType;

/**
 * The buffer API over the player's buffer controller.
 */
public class BufferApiImpl implements BufferApi {
    private final BufferController bufferController;

    public BufferApiImpl(BufferController bufferController) {
        this.bufferController = bufferController;
    }

    @Override
    public BufferLevel getLevel(BufferType type, MediaType media) {
        // The result is whatever the controller reports for this buffer type and media type, such
        // as the forward duration of audio or video.
        return bufferController.getLevel(type, media);
    }

    @Override
    public void setTargetLevel(BufferType type, double target) {
        bufferController.setTargetLevel(type, target);
    }
}
