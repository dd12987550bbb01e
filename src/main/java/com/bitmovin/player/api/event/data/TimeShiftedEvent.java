package com.bitmovin.player.api.event.data;

/**
 * Fired when a time shift has finished.
 */
public class TimeShiftedEvent extends BitmovinPlayerEvent {
}
