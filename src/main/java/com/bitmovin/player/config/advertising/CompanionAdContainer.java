package com.bitmovin.player.config.advertising;

import android.view.ViewGroup;

/**
 * A view group, of the given size in pixels, where companion ads are shown beside the video.
 */
public class CompanionAdContainer {
    private final ViewGroup container;
    private final int width;
    private final int height;

    public CompanionAdContainer(ViewGroup container, int width, int height) {
        this.container = container;
        this.width = width;
        this.height = height;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
