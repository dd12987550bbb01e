package com.bitmovin.player.exoplayer.mediasource.dash.media;

/**
 * Gives DASH sources the offset (ms) between the server's clock and the device's elapsed real
 * time, for live windows.
 */
public interface DashTimeDelegate {
    long getElapsedRealtimeOffsetMs();
}
