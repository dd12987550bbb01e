package com.bitmovin.player.config.buffer;

/**
 * Buffer targets of one media type; a null forward duration (s) leaves the engine default.
 */
public class BufferMediaTypeConfiguration {
    private Double forwardDuration;

    public Double getForwardDuration() {
        return forwardDuration;
    }

    public void setForwardDuration(Double forwardDuration) {
        this.forwardDuration = forwardDuration;
    }
}
