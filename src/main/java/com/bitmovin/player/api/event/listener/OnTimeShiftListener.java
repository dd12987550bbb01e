/*
 * Single-method callback for a TimeShiftEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.TimeShiftEvent;

public interface OnTimeShiftListener extends EventListener<TimeShiftEvent> {
    void onTimeShift(TimeShiftEvent event);
}
