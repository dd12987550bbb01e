package com.bitmovin.player.api.event.data;

/**
 * Fired when the size of the video changed; carries the width and height (pixels) and the aspect
 * ratio.
 */
public class VideoSizeChangedEvent extends BitmovinPlayerEvent {
    private final int width;
    private final int height;
    private final float aspectRatio;

    public VideoSizeChangedEvent(int width, int height, float aspectRatio) {
        this.width = width;
        this.height = height;
        this.aspectRatio = aspectRatio;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }
}
