package com.bitmovin.player.advertising;

import com.bitmovin.player.model.advertising.AdBreak;

/**
 * The break of one scheduled item: named by its position, at its time in the content.
 */
final class DefaultAdBreak implements AdBreak {
    private final String id;
    private final double scheduleTime;
    private final Double replaceContentDuration;

    DefaultAdBreak(String id, double scheduleTime, Double replaceContentDuration) {
        this.id = id;
        this.scheduleTime = scheduleTime;
        this.replaceContentDuration = replaceContentDuration;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public double getScheduleTime() {
        return scheduleTime;
    }

    @Override
    public Double getReplaceContentDuration() {
        return replaceContentDuration;
    }
}
