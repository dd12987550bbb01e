package com.bitmovin.player.service.time;

import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.lifecycle.Startable;

/**
 * The playback clock of the player: position, duration, live edge and time shift, in seconds.
 * While it runs it emits TimeChanged for the player it was given.
 */
public interface TimeService extends Startable {
    double getCurrentTime();

    double getDuration();

    /**
     * How far (s, negative) playback may shift back from the live edge; 0 when not live.
     */
    double getMaxTimeShift();

    /**
     * The position (s) of the live edge; the duration when not live.
     */
    double getLiveEdge();

    /**
     * The player whose playing state drives the time updates.
     */
    void addListener(RemotePlayer player);
}
