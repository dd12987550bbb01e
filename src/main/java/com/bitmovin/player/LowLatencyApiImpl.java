package com.bitmovin.player;

import com.bitmovin.player.api.LowLatencyApi;
import com.bitmovin.player.service.time.TimeService;

/**
 * The low-latency API over the player's time service: the latency is the distance (s) from the
 * playback position to the live edge.
 */
public class LowLatencyApiImpl implements LowLatencyApi {
    private final TimeService timeService;

    public LowLatencyApiImpl(TimeService timeService) {
        this.timeService = timeService;
    }

    public double getLatency() {
        return Math.max(0, timeService.getLiveEdge() - timeService.getCurrentTime());
    }
}
